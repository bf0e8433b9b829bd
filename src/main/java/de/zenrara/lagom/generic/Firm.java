/*
 * Models one producer, driven by the economy through its steps in a fixed order: plan, layOff and
 * hire, buyInputs, produce, sell (during demand), account, then mutate or imitate. plannedOutput,
 * set in plan, decides the workers needed, the inputs bought and the upper bound of output.
 * account stores sales plus unmet demand in lastSales, which the next plan treats as expected
 * demand. money rises with interest and sales and falls with purchases, wages and dividends, and
 * it may go negative. Every per-sector array is indexed by input sector.
 */
package de.zenrara.lagom.generic;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.generic.initvalues.FirmInitValues;
import de.zenrara.lagom.generic.productionfunction.ProductionFunction;
import de.zenrara.lagom.generic.productionfunction.ProductionFunctionFactory;
import de.zenrara.lagom.toolbox.ProbeBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A firm of a sector: it plans its output from its sales, hires workers, buys circulating inputs
 * and fixed capital, produces with fixed (Leontief) input coefficients and sells from its
 * inventory.
 */
public class Firm
{
	@Description("The sector whose good the firm produces")
	private final Sector sector;

	@Description("The unique number of the firm")
	private final long id;

	/**
	 * Starts at 1 for calibrated firms; startups copy the parent's price instead.
	 */
	@Description("The price of the firm's good")
	private double price = 1;

	@Description("The stock of the firm's own good")
	private double inventory;

	/**
	 * Its length equals the number of input sectors. It is reduced each period by depreciation in
	 * account and increased by purchases in buyInputs.
	 */
	@Description("The fixed capital stock per input sector")
	private final double[] fixedCapital;

	@Description("The circulating inputs bought and not yet used, per input sector")
	private final double[] circulatingStock;

	@Description("The money of the firm; negative money is debt")
	private double money;

	@Description("The work contracts of the firm's employees")
	private final List<WorkContract> employees = new ArrayList<WorkContract>();

	@Description("The labor (workers) needed per unit of output")
	private double laborInputCoefficient;

	@Description("The circulating inputs needed per unit of output, per input sector")
	private double[] circulatingInputCoefficients;

	@Description("The fixed capital needed per unit of capacity, per input sector")
	private double[] fixedInputCoefficients;

	@Description("The labor input coefficient at the start")
	private final double initialLaborInputCoefficient;

	@Description("The circulating input coefficients at the start")
	private final double[] initialCirculatingInputCoefficients;

	@Description("The fixed input coefficients at the start")
	private final double[] initialFixedInputCoefficients;

	@Description("The production function, through which the coefficients mutate")
	private final ProductionFunction productionFunction;

	@Description("The output planned for the period")
	private double plannedOutput;

	@Description("The output of the period")
	private double output;

	@Description("The quantity sold in the period")
	private double sales;

	@Description("Demand that found the firm's inventory empty in the period")
	private double unmetDemand;

	/**
	 * Unmet demand is included, so a stockout raises the next period's planned output.
	 */
	@Description("Sales and unmet demand of the last period, which the firm expects again")
	private double lastSales;

	@Description("The output of the last period")
	private double lastOutput;

	@Description("The value of the sales of the period")
	private double revenue;

	@Description("The money spent on circulating inputs in the period")
	private double inputCosts;

	@Description("The money spent on fixed capital in the period")
	private double investment;

	@Description("The wages paid in the period")
	private double wageCosts;

	@Description("Revenue less wages, circulating inputs and depreciation of the period")
	private double profit;

	@Description("The value of the fixed capital at the sectors' price indices")
	private double capitalValue;

	@Description("The profit divided by the value of the fixed capital")
	private double profitRate;

	/**
	 * Inner-class probe, so it always reports this firm's live fields.
	 */
	private final Probe probe = new Probe();

	/**
	 * A firm at calibration, producing pOutput with the given coefficients.
	 */
	Firm(Sector pSector, long pId, double pOutput, double pLabor, double[] pCirculating, double[] pFixed)
		throws ParameterParserException
	{
		sector = pSector;
		id = pId;
		// The initial coefficients are kept separately because isNeededCirculatingCapital and
		// isNeededFixedCapital test them, not the current coefficients, which later mutate.
		initialLaborInputCoefficient = laborInputCoefficient = pLabor;
		// Each array is cloned, so later mutation does not touch the caller's arrays or the other
		// copy.
		initialCirculatingInputCoefficients = pCirculating.clone();
		circulatingInputCoefficients = pCirculating.clone();
		initialFixedInputCoefficients = pFixed.clone();
		fixedInputCoefficients = pFixed.clone();
		fixedCapital = new double[pFixed.length];
		for(int iSector = 0; iSector < pFixed.length; iSector++)
		{
			// The capital is sized so that the starting capacity equals pOutput exactly. Example:
			// coefficient 2 and output 10 give capital 20, and 20 / 2 = 10.
			fixedCapital[iSector] = pFixed[iSector] * pOutput;
		}
		circulatingStock = new double[pFixed.length];
		FirmInitValues lFIV = sector.getFoundation().ivm.firmInitValues();
		// Starts with the inventory at its target ratio; lastSales and lastOutput equal pOutput,
		// so the first plan begins from a steady state.
		inventory = lFIV.getTargetInventoryRatio() * pOutput;
		lastSales = lastOutput = pOutput;
		money = pOutput;
		// The production function is looked up by the configured name; an unknown name surfaces as
		// ParameterParserException.
		productionFunction = ProductionFunctionFactory.buildProductionFunctionWithName(
			lFIV.getProductionFunctionName(), this, pFixed.length);
	}

	/**
	 * A startup copying price, coefficients, fixed capital and last sales of pParent; it starts
	 * without inventory, money and workers.
	 */
	Firm(Firm pParent, long pId) throws ParameterParserException
	{
		sector = pParent.sector;
		id = pId;
		price = pParent.price;
		initialLaborInputCoefficient = pParent.initialLaborInputCoefficient;
		// The initial arrays are shared with the parent without copying; this class only reads
		// them.
		initialCirculatingInputCoefficients = pParent.initialCirculatingInputCoefficients;
		initialFixedInputCoefficients = pParent.initialFixedInputCoefficients;
		laborInputCoefficient = pParent.laborInputCoefficient;
		circulatingInputCoefficients = pParent.circulatingInputCoefficients.clone();
		fixedInputCoefficients = pParent.fixedInputCoefficients.clone();
		// Because the fixed capital is cloned, the startup begins with its parent's capacity, but
		// with zero inventory and zero money.
		fixedCapital = pParent.fixedCapital.clone();
		circulatingStock = new double[fixedCapital.length];
		lastSales = pParent.lastSales;
		lastOutput = pParent.lastOutput;
		// The parent's production function is rebuilt by name and bound to this firm, so mutation
		// acts on the new firm's state.
		productionFunction = ProductionFunctionFactory.buildProductionFunctionWithName(
			pParent.productionFunction.getName(), this, fixedCapital.length);
	}

	/**
	 * Step 2: expected sales are last period's sales and unmet demand; the output refills the
	 * inventory to its target, at most the capacity and last output + Maximal Production Increase
	 * x capacity (the same as (1 + Maximal Production Increase) x last output at full capacity,
	 * but a firm that stopped can start again).
	 */
	void plan()
	{
		FirmInitValues lFIV = sector.getFoundation().ivm.firmInitValues();
		double lCapacity = getCapacity();
		// This is where the period's flows start, so every flow figure read later in the period
		// covers only the current period.
		sales = revenue = inputCosts = investment = wageCosts = output = unmetDemand = 0;
		// Example: target inventory ratio 0.2, last sales 100 and inventory 30 give 1.2 x 100 - 30
		// = 90; a large inventory gives 0 rather than a negative plan.
		plannedOutput = Math.max(0, (1 + lFIV.getTargetInventoryRatio()) * lastSales - inventory);
		// Continuing the example: with capacity 100, last output 50 and a maximal increase of 0.1,
		// the cap is min(50 + 10, 100) = 60, so the plan is 60.
		plannedOutput = Math.min(plannedOutput, Math.min(lastOutput + lFIV.getMaxRateProdUp() * lCapacity, lCapacity));
	}

	/**
	 * The output the fixed capital allows.
	 */
	double getCapacity()
	{
		// If no fixed capital is needed, the capacity stays Double.MAX_VALUE, which means
		// unlimited.
		double lCapacity = Double.MAX_VALUE;
		for(int iSector = 0; iSector < fixedCapital.length; iSector++)
		{
			if(isNeededFixedCapital(iSector))
			{
				// Leontief: the scarcest needed capital good limits the capacity. The floored
				// coefficient keeps a mutated coefficient near 0 from dividing by zero.
				lCapacity = Math.min(lCapacity, fixedCapital[iSector] / coefficient(fixedInputCoefficients[iSector]));
			}
		}
		return lCapacity;
	}

	private static double coefficient(double pCoefficient)
	{
		return Math.max(ProductionFunction.MIN_COEFF_FOR_NEEDED_CAPITAL, pCoefficient);
	}

	/**
	 * The workers needed for pFactor x the planned output.
	 */
	int getLaborNeeded(double pFactor)
	{
		// The subtraction absorbs rounding noise: 0.5 x 10 must give 5 workers, not 6 because of a
		// product such as 5.0000000001.
		return (int) Math.ceil(pFactor * laborInputCoefficient * plannedOutput - 1e-9);
	}

	/**
	 * Step 3: lays off down to the workers needed, but only when (1 + Buffer Employment Rate) x
	 * the labor needed is below the workers employed.
	 */
	void layOff(double pBufferEmploymentRate, List<Household> pUnemployed)
	{
		// Hysteresis: with a buffer of 0.1 and 10 workers needed, the threshold is 11, so 11
		// employees are kept, while 12 are cut down to 10.
		if(getLaborNeeded(1 + pBufferEmploymentRate) < employees.size())
		{
			while(employees.size() > getLaborNeeded(1))
			{
				// Fires from the end of the list, so the most recently hired go first.
				fire(employees.get(employees.size() - 1), pUnemployed);
			}
		}
	}

	void fire(WorkContract pContract, List<Household> pUnemployed)
	{
		employees.remove(pContract);
		// The contract is cleared on the household before it joins the unemployed, so the list
		// holds only households without a contract.
		pContract.getHousehold().setWorkContract(null);
		pUnemployed.add(pContract.getHousehold());
	}

	void hire(Household pHousehold)
	{
		// The wage is taken from the sector when the contract is made and stays fixed for that
		// contract.
		WorkContract lContract = new WorkContract(pHousehold, this, sector.getWage());
		employees.add(lContract);
		pHousehold.setWorkContract(lContract);
	}

	/**
	 * Step 4: buys the circulating inputs for the planned output and, when the capacity
	 * utilization reaches its maximum, the fixed capital for (1 + Capital Reserve Rate) x the
	 * planned output plus the depreciation.
	 */
	void buyInputs()
	{
		Foundation lFoundation = sector.getFoundation();
		for(int iSector = 0; iSector < fixedCapital.length; iSector++)
		{
			// Tops the stock up to what the plan needs; if leftover stock already covers the need,
			// the quantity is not positive and nothing is bought.
			double lQuantity = circulatingInputCoefficients[iSector] * plannedOutput - circulatingStock[iSector];
			if(isNeededCirculatingCapital(iSector) && lQuantity > 0)
			{
				inputCosts += lFoundation.purchase(iSector, lQuantity, Double.MAX_VALUE);
				// Adds what purchase actually delivered, which can be less than the quantity asked
				// for.
				circulatingStock[iSector] += lFoundation.getPurchasedQuantity();
			}
		}
		// Invests only near full use. Example: a maximum rate of 0.9 and capacity 100 need a
		// planned output of at least 90.
		if(plannedOutput >= lFoundation.ivm.firmInitValues().getMaxCapacityUtilizationRate() * getCapacity())
		{
			double lReserve = 1 + lFoundation.ivm.sectorInitValues().getCapitalReserveRate();
			for(int iSector = 0; iSector < fixedCapital.length; iSector++)
			{
				// Example: coefficient 2, reserve rate 0.1, plan 90 and capital 180 give max(0,
				// 198 - 180) = 18, plus depreciation 0.05 x 180 = 9, so 27 units are bought.
				double lQuantity = Math.max(0, fixedInputCoefficients[iSector] * lReserve * plannedOutput - fixedCapital[iSector])
					+ sector.getDepreciationRates()[iSector] * fixedCapital[iSector];
				if(isNeededFixedCapital(iSector) && lQuantity > 0)
				{
					investment += lFoundation.purchase(iSector, lQuantity, Double.MAX_VALUE);
					fixedCapital[iSector] += lFoundation.getPurchasedQuantity();
				}
			}
		}
		// Purchases are not limited by money (Double.MAX_VALUE is passed), so this can leave the
		// firm in debt.
		money -= inputCosts + investment;
	}

	/**
	 * Step 5: output = planned output, at most what every needed input allows (Leontief on the
	 * current coefficients); wages are paid.
	 */
	void produce()
	{
		// Output is the planned output cut to the scarcest constraint: capacity, each needed
		// circulating stock and the number of employees.
		double lOutput = Math.min(plannedOutput, getCapacity());
		for(int iSector = 0; iSector < fixedCapital.length; iSector++)
		{
			if(isNeededCirculatingCapital(iSector))
			{
				lOutput = Math.min(lOutput, circulatingStock[iSector] / coefficient(circulatingInputCoefficients[iSector]));
			}
		}
		// A labor coefficient of 0 means labor does not constrain output, which also avoids a
		// division by zero.
		if(laborInputCoefficient > 0)
		{
			// Example: 8 employees at 0.5 workers per unit allow 16 units.
			lOutput = Math.min(lOutput, employees.size() / laborInputCoefficient);
		}
		output = Math.max(0, lOutput);
		for(int iSector = 0; iSector < fixedCapital.length; iSector++)
		{
			// Used inputs leave the stock; the clamp keeps rounding from driving it below 0.
			circulatingStock[iSector] = Math.max(0, circulatingStock[iSector] - circulatingInputCoefficients[iSector] * output);
		}
		inventory += output;
		// Every employee is paid, including workers beyond need who were kept by the layOff
		// buffer.
		for(WorkContract lContract : employees)
		{
			wageCosts += lContract.getWage();
			lContract.getHousehold().receiveWage(lContract.getWage());
		}
		money -= wageCosts;
	}

	/**
	 * Sells pQuantity from the inventory; returns its value.
	 */
	double sell(double pQuantity)
	{
		// The quantity is not checked against the inventory here, so callers must keep it within
		// the inventory.
		inventory -= pQuantity;
		sales += pQuantity;
		revenue += pQuantity * price;
		money += pQuantity * price;
		return pQuantity * price;
	}

	void addUnmetDemand(double pQuantity)
	{
		unmetDemand += pQuantity;
	}

	/**
	 * Step 8: profit and profit rate, dividend, depreciation of fixed capital and inventory.
	 * 
	 * @return the dividend paid
	 */
	double account()
	{
		Foundation lFoundation = sector.getFoundation();
		double lDepreciation = 0;
		capitalValue = 0;
		for(int iSector = 0; iSector < fixedCapital.length; iSector++)
		{
			// Each capital good is valued at its own sector's current price index.
			double lPrice = lFoundation.getSector(iSector).getStats().priceIndex;
			double lLoss = sector.getDepreciationRates()[iSector] * fixedCapital[iSector];
			// The capital is valued before the period's loss is subtracted, so capitalValue
			// reflects the stock that was used.
			lDepreciation += lLoss * lPrice;
			capitalValue += fixedCapital[iSector] * lPrice;
			fixedCapital[iSector] -= lLoss;
		}
		// Investment is not counted as a cost; depreciation stands for the cost of fixed capital.
		profit = revenue - wageCosts - inputCosts - lDepreciation;
		// With no capital value the rate is set to 0 rather than divided by zero.
		profitRate = capitalValue > 0 ? profit / capitalValue : 0;
		inventory *= 1 - lFoundation.ivm.sectorInitValues().getInventoryDepreciationRateArray()[sector.getIndex()];
		lastSales = sales + unmetDemand;
		lastOutput = output;
		// The dividend is a share of positive money only. Example: rate 0.1 and money 50 pay 5; an
		// indebted firm pays nothing.
		double lDividend = lFoundation.ivm.firmInitValues().getDividendRate() * Math.max(money, 0);
		money -= lDividend;
		return lDividend;
	}

	void addInterest(double pInterestRate)
	{
		// The rate applies to negative money too, so debt grows by the same rate.
		money += pInterestRate * money;
	}

	/**
	 * Step 9: with probability Mutation Rate the price moves by +- Price Mutation Factor and the
	 * coefficients vary through the production function.
	 */
	void mutate()
	{
		FirmInitValues lFIV = sector.getFoundation().ivm.firmInitValues();
		// Mutation happens only with probability Mutation Rate; otherwise the firm is left
		// unchanged.
		if(Foundation.getRandomGenerator().nextDouble() >= lFIV.getMutationRate())
		{
			return;
		}
		// Example: a scale of 0.05 multiplies the price by 1.05 or 0.95, each with equal chance.
		price *= 1 + (Foundation.getRandomGenerator().nextBoolean() ? 1 : -1) * lFIV.getPriceMutationScale();
		ProductionFunction.VariatorResults lResults = productionFunction.mutateCoefficients(
			sector.getCirculatingVariation(), sector.getFixedVariation(), sector.getLaborVariation(), fixedCapital.length);
		// The sum is NaN or infinite whenever any single variation is, so one check covers all of
		// them. The price change above stays even when the coefficient changes are discarded.
		double lCheck = lResults.laborInputCoefficientVariation;
		for(int iSector = 0; iSector < fixedCapital.length; iSector++)
		{
			lCheck += lResults.circulatingInputCoefficientsVariation[iSector] + lResults.fixedInputCoefficientsVariation[iSector];
		}
		if(Double.isNaN(lCheck) || Double.isInfinite(lCheck))
		{
			return;
		}
		// A non-positive labor coefficient from the production function is ignored and the old one
		// is kept.
		if(lResults.laborInputCoefficientVariation > 0)
		{
			laborInputCoefficient = lResults.laborInputCoefficientVariation;
		}
		for(int iSector = 0; iSector < fixedCapital.length; iSector++)
		{
			// Coefficients of inputs that were not needed at the start are never changed, so
			// mutation cannot add a new input.
			if(isNeededCirculatingCapital(iSector))
			{
				circulatingInputCoefficients[iSector] = lResults.circulatingInputCoefficientsVariation[iSector];
			}
			if(isNeededFixedCapital(iSector))
			{
				fixedInputCoefficients[iSector] = lResults.fixedInputCoefficientsVariation[iSector];
			}
		}
	}

	/**
	 * Copies price and coefficients of a more profitable firm.
	 */
	void imitate(Firm pModel)
	{
		// Copies only price and coefficients; capital, inventory and money stay the firm's own.
		// The arrays are cloned, so later mutation of either firm leaves the other alone.
		price = pModel.price;
		laborInputCoefficient = pModel.laborInputCoefficient;
		circulatingInputCoefficients = pModel.circulatingInputCoefficients.clone();
		fixedInputCoefficients = pModel.fixedInputCoefficients.clone();
	}

	/**
	 * The firm leaves its sector: its workers become unemployed.
	 */
	void close(List<Household> pUnemployed)
	{
		// Fires from the front until the list is empty; each fire removes the contract, which ends
		// the loop.
		while(!employees.isEmpty())
		{
			fire(employees.get(0), pUnemployed);
		}
	}

	public Sector getSector()
	{
		return sector;
	}

	public double getPrice()
	{
		return price;
	}

	public double getInventory()
	{
		return inventory;
	}

	public double getMoney()
	{
		return money;
	}

	public List<WorkContract> getEmployees()
	{
		return employees;
	}

	public double getOutput()
	{
		return output;
	}

	public double getSales()
	{
		return sales;
	}

	public double getRevenue()
	{
		return revenue;
	}

	public double getInputCosts()
	{
		return inputCosts;
	}

	public double getProfit()
	{
		return profit;
	}

	public double getProfitRate()
	{
		return profitRate;
	}

	public double getCapitalValue()
	{
		return capitalValue;
	}

	public double getLaborInputCoefficient()
	{
		return laborInputCoefficient;
	}

	public double[] getCirculatingInputCoefficients()
	{
		return circulatingInputCoefficients;
	}

	public double[] getFixedInputCoefficients()
	{
		return fixedInputCoefficients;
	}

	public double getInitialLaborInputCoefficient()
	{
		return initialLaborInputCoefficient;
	}

	public double[] getInitialCirculatingInputCoefficients()
	{
		return initialCirculatingInputCoefficients;
	}

	public double[] getInitialFixedInputCoefficients()
	{
		return initialFixedInputCoefficients;
	}

	public boolean isNeededCirculatingCapital(int pSector)
	{
		// The test uses the initial coefficients, so the set of needed inputs stays fixed for the
		// firm's whole life.
		return initialCirculatingInputCoefficients[pSector] > 0;
	}

	public boolean isNeededFixedCapital(int pSector)
	{
		return initialFixedInputCoefficients[pSector] > 0;
	}

	/**
	 * The Production Elasticity of Substitution
	 */
	public double getElasticity()
	{
		return sector.getFoundation().ivm.sectorInitValues().getProductionElasticity();
	}

	public Probe getProbe()
	{
		return probe;
	}

	/**
	 * getId is overridden so probes can be ordered by firm id, as IdComparator does.
	 */
	public class Probe extends ProbeBase
	{
		@Override
		public long getId()
		{
			return id;
		}

		@WriteToFile
		@NameInUI("Sector")
		public int getSectorIndex()
		{
			// Shown 1-based, while getIndex is 0-based.
			return sector.getIndex() + 1;
		}

		@WriteToFile
		@NameInUI("Price")
		public double getPrice()
		{
			return price;
		}

		@WriteToFile
		@NameInUI("Inventory")
		public double getInventory()
		{
			return inventory;
		}

		@WriteToFile
		@NameInUI("Planned Output")
		public double getPlannedOutput()
		{
			return plannedOutput;
		}

		@WriteToFile
		@NameInUI("Output")
		public double getOutput()
		{
			return output;
		}

		@WriteToFile
		@NameInUI("Capacity")
		public double getCapacity()
		{
			return Firm.this.getCapacity();
		}

		@WriteToFile
		@NameInUI("Sales")
		public double getSales()
		{
			return sales;
		}

		@WriteToFile
		@NameInUI("Revenue")
		public double getRevenue()
		{
			return revenue;
		}

		@WriteToFile
		@NameInUI("Investment")
		public double getInvestment()
		{
			return investment;
		}

		@WriteToFile
		@NameInUI("Money")
		public double getMoney()
		{
			return money;
		}

		@WriteToFile
		@NameInUI("Profit")
		public double getProfit()
		{
			return profit;
		}

		@WriteToFile
		@NameInUI("Profit Rate")
		public double getProfitRate()
		{
			return profitRate;
		}

		@WriteToFile
		@NameInUI("Employees")
		public int getNumEmployees()
		{
			return employees.size();
		}

		@WriteToFile
		@NameInUI("Labor Input Coefficient")
		public double getLaborInputCoefficient()
		{
			return laborInputCoefficient;
		}

		@WriteToFile
		@NameInUI("Circulating Input Coefficients")
		public double[] getCirculatingInputCoefficients()
		{
			return circulatingInputCoefficients;
		}

		@WriteToFile
		@NameInUI("Fixed Input Coefficients")
		public double[] getFixedInputCoefficients()
		{
			return fixedInputCoefficients;
		}

		@WriteToFile
		@NameInUI("Fixed Capital")
		public double[] getFixedCapital()
		{
			return fixedCapital;
		}

		@Override
		public String toString()
		{
			return "Firm " + id;
		}
	}
}
