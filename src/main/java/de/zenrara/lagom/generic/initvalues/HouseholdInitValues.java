/*
 * Holds household settings: the consumption technology, picked by name from the factory's list,
 * plus elasticity of substitution, spending rate, and mutation rate and size. The technology is
 * kept twice, as a name and as its index in that list, and both setters keep the pair in step. An
 * index of -1 marks a name or index the list does not contain, and validate rejects it. The
 * remaining values are plain fields with unchecked getters and setters.
 */
package de.zenrara.lagom.generic.initvalues;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.Variability;
import de.zenrara.lagom.exceptions.ValueValidationException;
import de.zenrara.lagom.generic.consumptiontechnology.ConsumptionTechnologyFactory;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Household parameters. The consumption technology is held as a name and as its position in the
 * factory's name list, as FirmInitValues does for the production function.
 */
@Variability("fixed for each simulation")
public class HouseholdInitValues extends InitValuesBase implements Serializable
{
	/**
	 * Stays -1 until the constructor looks up the default name in the factory's list.
	 */
	@InitValue(inspector = "Household", posInInspector = 1, readOnly = true)
	@NameInUI("Consumption Technology")
	private int consumptionTechnology = -1;

	@InitValue
	@Description("The name of the consumption technology")
	private String consumptionTechnologyName = ConsumptionTechnologyFactory.getDefaultConsumptionTechnologyName();

	@InitValue(inspector = "Household", posInInspector = 2)
	@NameInUI("Consumption Elasticity of Substitution")
	@Description("The elasticity of substitution of the households' consumption (CES technology)")
	private double consumptionElasticity = 2.0;

	@InitValue(inspector = "Household", posInInspector = 3)
	@NameInUI("Spending Rate")
	@Description("The share of its money that a household spends on consumption per period")
	private double spendingRate = 0.5;

	@InitValue(inspector = "Household", posInInspector = 4)
	@NameInUI("Mutation Rate")
	@Description("The probability that a household varies its consumption coefficients in a period")
	private double mutationRate = 0.05;

	@InitValue(inspector = "Household", posInInspector = 5)
	@NameInUI("Consumption Mutation Size")
	@Description("The consumption coefficients are varied by at most this factor")
	private double mutationSize = 0.05;

	HouseholdInitValues(InitValuesManager pIVM)
	{
		super(pIVM);
		// Field initializers have already run at this point, so the default name is set; this call
		// turns it into its list index. Without it the index would stay -1 and validate would fail
		// even with default values.
		setConsumptionTechnologyName(consumptionTechnologyName);
	}

	@Override
	public void validate(List<String> pWarnings) throws ValueValidationException
	{
		// Any negative index fails, whether it came from an unknown name or an out-of-range index.
		if(consumptionTechnology < 0)
		{
			throw new ValueValidationException("Unknown Consumption Technology");
		}
	}

	public List<String> domConsumptionTechnology()
	{
		// Each call copies the factory's names into a new list, so every lookup sees the current
		// names and callers can change the result without touching the factory's list.
		return new LinkedList<String>(ConsumptionTechnologyFactory.getConsumptionTechnologiesNames());
	}

	public int getConsumptionTechnology()
	{
		return consumptionTechnology;
	}

	public void setConsumptionTechnology(int pConsumptionTechnology)
	{
		List<String> lNames = domConsumptionTechnology();
		// An index at or past the end becomes -1, e.g. 5 with three names; a negative index passes
		// this test and is kept as it is.
		consumptionTechnology = pConsumptionTechnology < lNames.size() ? pConsumptionTechnology : -1;
		// The name changes only for a valid index, so after an out-of-range index it keeps its old
		// value while the index reads -1.
		if(consumptionTechnology >= 0)
		{
			consumptionTechnologyName = lNames.get(consumptionTechnology);
		}
	}

	public String getConsumptionTechnologyName()
	{
		return consumptionTechnologyName;
	}

	public void setConsumptionTechnologyName(String pName)
	{
		consumptionTechnologyName = pName;
		// indexOf gives -1 for a name not in the list; the name is still stored as given.
		consumptionTechnology = domConsumptionTechnology().indexOf(pName);
	}

	public double getConsumptionElasticity()
	{
		return consumptionElasticity;
	}

	public void setConsumptionElasticity(double pConsumptionElasticity)
	{
		consumptionElasticity = pConsumptionElasticity;
	}

	public double getSpendingRate()
	{
		return spendingRate;
	}

	public void setSpendingRate(double pSpendingRate)
	{
		spendingRate = pSpendingRate;
	}

	public double getMutationRate()
	{
		return mutationRate;
	}

	public void setMutationRate(double pMutationRate)
	{
		mutationRate = pMutationRate;
	}

	public double getMutationSize()
	{
		return mutationSize;
	}

	public void setMutationSize(double pMutationSize)
	{
		mutationSize = pMutationSize;
	}
}
