package de.zenrara.lagom.toolbox.io.initvalues;

import de.zenrara.lagom.exceptions.ValueValidationException;

import java.util.List;

/**
 * Base of the classes holding init values: fields annotated with InitValue, each with a getter
 * and a setter. An instance registers itself with its manager when it is created.
 */
public abstract class InitValuesBase
{
	protected InitValuesManager initValuesManager;

	/**
	 * The class name in the parameter file
	 */
	private String name = getClass().getSimpleName();

	/**
	 * Added to the priority of every init value of this instance
	 */
	private double adjustPriority = 0;

	public InitValuesBase(InitValuesManager pIVM)
	{
		this.initValuesManager = pIVM;
		pIVM.addListener(this);
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Changes the class name under which the values are written and read.
	 */
	public void changeName(String pName)
	{
		this.name = pName;
	}

	public double getAdjustPriority()
	{
		return adjustPriority;
	}

	public void changeAdjustPriority(double pAdjustPriority)
	{
		this.adjustPriority = pAdjustPriority;
	}

	/**
	 * Rebuilds the arrays that depend on other values, e.g. on the number of sectors.
	 */
	public void setArrayValues()
	{
	}

	/**
	 * Calculates the values that are derived from others.
	 */
	public void calculateMissingValues()
	{
	}

	/**
	 * Adds a warning for each questionable value; throws if the values can't be used.
	 */
	public void validate(List<String> pWarnings) throws ValueValidationException
	{
	}
}
