package de.zenrara.lagom.generic;

import de.zenrara.lagom.annotations.Description;

/**
 * The employment of a household by a firm at a wage per period.
 */
public class WorkContract
{
	@Description("The employed household")
	private final Household household;

	@Description("The employing firm")
	private final Firm firm;

	@Description("The wage paid per period")
	private final double wage;

	public WorkContract(Household pHousehold, Firm pFirm, double pWage)
	{
		household = pHousehold;
		firm = pFirm;
		wage = pWage;
	}

	public Household getHousehold()
	{
		return household;
	}

	public Firm getFirm()
	{
		return firm;
	}

	public double getWage()
	{
		return wage;
	}
}
