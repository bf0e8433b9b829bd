package de.zenrara.lagom.generic.initvalues;

import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

/**
 * Creates all init values of the model (their constructors are package-private) and rebuilds
 * the per-sector arrays when the number of sectors changes.
 */
public class InitValuesManagerWithSectors extends InitValuesManager
{
	private final FoundationInitValues foundationInitValues;

	private final SectorInitValues sectorInitValues;

	private final FinancialInitValues financialInitValues;

	private final HouseholdInitValues householdInitValues;

	private final GovernmentInitValues governmentInitValues;

	/**
	 * The factories of production functions and consumption technologies must be constructed
	 * before, since the init values look up their default names.
	 */
	public InitValuesManagerWithSectors()
	{
		InitValuesWithSectors.numSectors = InitValuesWithSectors.DEFAULT_NUM_SECTORS;
		foundationInitValues = new FoundationInitValues(this);
		sectorInitValues = new SectorInitValues(this);
		financialInitValues = new FinancialInitValues(this);
		householdInitValues = new HouseholdInitValues(this);
		governmentInitValues = new GovernmentInitValues(this);
		initClassInstances();
		try
		{
			// again, so that the value infos take the arrays as their defaults
			generateMapFromAnnotations();
		}
		catch(ParameterParserException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sets the number of sectors and rebuilds every per-sector array and matrix with its default.
	 */
	public void numSectorsChanged(int pNumSectors)
	{
		InitValuesWithSectors.numSectors = pNumSectors;
		initClassInstances();
	}

	public FoundationInitValues foundationInitValues()
	{
		return foundationInitValues;
	}

	public SectorInitValues sectorInitValues()
	{
		return sectorInitValues;
	}

	public FirmInitValues firmInitValues()
	{
		return sectorInitValues.firmInitValues();
	}

	public ImportExportInitValues importExportInitValues()
	{
		return sectorInitValues.importExportInitValues();
	}

	public FinancialInitValues financialInitValues()
	{
		return financialInitValues;
	}

	public HouseholdInitValues householdInitValues()
	{
		return householdInitValues;
	}

	public GovernmentInitValues governmentInitValues()
	{
		return governmentInitValues;
	}
}
