/*
 * Holds the per-sector starting data of a simulation (input-output matrices, capital stock,
 * production, consumption, growth and depreciation rates, carbon-intensity curve parameters,
 * worker counts, wages and sector names) together with scalar firm parameters, each marked with
 * @InitValue so an inspector can show and edit it. Most per-sector arrays come paired with a
 * read-only default scalar, and the two members of a pair name each other in exclude. Setting a
 * default rebuilds the whole array from it, while setting an array refreshes the default through
 * checkForDefault. setArrayValues pushes every stored default into its array and fills names and
 * wages, so it has to run after numSectors holds its final value. validate then checks the arrays
 * against each other, adding warnings for balance problems and throwing only when the wages array
 * has the wrong length.
 */
package de.zenrara.lagom.generic.initvalues;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.annotations.MatrixDescription;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.Variability;
import de.zenrara.lagom.exceptions.ValueValidationException;
import de.zenrara.lagom.toolbox.ArrayTools;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;
import de.zenrara.lagom.toolbox.math.FloatMath;

import java.io.Serializable;
import java.util.List;

/**
 * This model needs additional specific parameters, so we extend the general
 * InitValues class here
 */
@Variability("fixed for each simulation")
public class SectorInitValues extends InitValuesWithSectors
	implements Serializable
{
	/**
	 * Firm-level settings kept in a separate object built from the same manager in the
	 * constructor; final, so the reference handed out by firmInitValues() never changes.
	 */
	private final FirmInitValues firmInitValues;

	/**
	 * Import/export settings, built like firmInitValues from the same manager and likewise fixed
	 * for the lifetime of this object.
	 */
	private final ImportExportInitValues importExportInitValues;

	/**
	 * Circulating Input-Output-Table for the production
	 * 
	 * [iSector][iSector] -> VARIABLE from iSector TO iSector
	 */
	@InitValue(
			inspector = "Data", posInInspector = 100, exclude = "defaultInputOutputCirculating")
	@MatrixDescription(rowNames = "getSectorNames", columnNames = "getSectorNames")
	@NameInUI("Circulating Capital Input Output Table")
	@Description("The input output table for circulating capital (the flow is from rows to columns)")
	private double[][] inputOutputCirculatingMatrix;

	/**
	 * Read-only scalar paired with inputOutputCirculatingMatrix; setArrayValues feeds it to
	 * setDefaultInputOutputCirculating, which refills every cell of the matrix with this value
	 * (1.0 unless changed).
	 */
	@InitValue(readOnly = true, exclude = "inputOutputCirculatingMatrix")
	private double defaultInputOutputCirculating = 1.0;

	/**
	 * Fixed Input-Output-Table for the production
	 * 
	 * [iSector][iSector] -> VARIABLE from iSector TO iSector
	 */
	@InitValue(inspector = "Data", posInInspector = 200, exclude = "defaultInputOutputFixed")
	@MatrixDescription(rowNames = "getSectorNames", columnNames = "getSectorNames")
	@NameInUI("Fixed Capital Input Output Table")
	@Description("The input output table for fixed capital (the flow is from rows to columns)")
	private double[][] inputOutputFixedMatrix;

	/**
	 * Paired default for the fixed-capital table; with 0.2 per cell and three sectors, each row of
	 * the fixed table sums to 0.6, which validate adds to consumption when checking production.
	 */
	@InitValue(readOnly = true, exclude = "inputOutputFixedMatrix")
	private double defaultInputOutputFixed = 0.2;

	/**
	 * Scalar with no per-sector array, so it has no default partner and nothing rebuilds it in
	 * setArrayValues.
	 */
	@InitValue(inspector = "Data", posInInspector = 101)
	@NameInUI("Production Elasticity of Substitution")
	@Description("The Elasticity of Substitution for Production")
	private double productionElasticity = 2.0;

	/**
	 * Plain scalar like productionElasticity; only its own getter and setter touch it.
	 */
	@InitValue(inspector = "Data", posInInspector = 101)
	@NameInUI("Capital Reserve Rate")
	@Description("The margin above current needs when investing in fixed capital.")
	private double capitalReserveRate = 0.25;

	/**
	 * Filled from defaultGrowthRate by setArrayValues; a later setGrowthRateArray replaces the
	 * whole array and recomputes the default through checkForDefault.
	 */
	@InitValue(inspector = "Data", posInInspector = 500, exclude = "defaultGrowthRate")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Growth Rate")
	@Description("The initial (\"real world\") growth rates. One can either initialize the growth rates or the depreciation rates.")
	private double[] growthRateArray;

	/**
	 * Default growth rate (0.04) that setArrayValues copies into growthRateArray through
	 * setDefaultGrowthRate.
	 */
	@InitValue(readOnly = true, exclude = "growthRateArray")
	private double defaultGrowthRate = 0.04;

	/**
	 * The topical fixed capital stock in a given year (value).
	 * 
	 * [iSector][iSector]
	 */
	@InitValue(inspector = "Data", posInInspector = 300, exclude = "defaultCapitalStock")
	@MatrixDescription(rowNames = "getSectorNames", columnNames = "getSectorNames")
	@NameInUI("Capital Stock Table")
	@Description("The capital stock (as a sum over all firms capital stock)")
	private double[][] capitalStockMatrix;
	/**
	 * Default per-cell capital stock; at 5.0 it exceeds the default fixed input-output cell of
	 * 0.2, so the capital-stock check in validate stays silent when both matrices hold their
	 * defaults.
	 */
	@InitValue(readOnly = true, exclude = "capitalStockMatrix")
	private double defaultCapitalStock = 5.0;

	@InitValue(inspector = "Data", posInInspector = 401, exclude = "defaultInventoryDepreciationRate")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Inventory Deprication Rate")
	@Description("The inventory depreciation rate, separated for each sector")
	private double[] inventoryDepreciationRateArray;

	@InitValue(readOnly = true, exclude = "inventoryDepreciationRateArray")
	private double defaultInventoryDepreciationRate = 0.05;

	/**
	 * Production per sector (sum of firms production)
	 */
	@InitValue(inspector = "Data", posInInspector = 500, exclude = "defaultProduction")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Production")
	@Description("The initial production (as a sum over all firms in the sector)")
	private double[] productionArray;
	/**
	 * Default production per sector; validate compares it against consumption plus both
	 * input-output row sums, e.g. 20 against 8 + 0.6 + 3 = 11.6 for three sectors with all
	 * defaults.
	 */
	@InitValue(readOnly = true, exclude = "productionArray")
	private double defaultProduction = 20.0;

	/**
	 * Consumption per sector (sum of household - consumption)
	 */
	@InitValue(inspector = "Data", posInInspector = 600, exclude = "defaultConsumption")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Consumption")
	@Description("The initial consumption (as a sum over all households)")
	private double[] consumptionArray;
	/**
	 * Default consumption per sector; it enters the left side of the production balance in
	 * validate.
	 */
	@InitValue(readOnly = true, exclude = "consumptionArray")
	private double defaultConsumption = 8.0;

	@InitValue(inspector = "Emissions", posInInspector = 100, exclude = "defaultUnitInPetaJoule")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Petajoule Equivalent")
	@Description("The value describe how many 'real world' Petajoule equals 1 unit of 'model' energy (Should be zero for all non-energy sectors)")
	private double[] unitInPetaJouleArray;

	/**
	 * A default of 0 gives every sector a zero petajoule equivalent until individual entries are
	 * set.
	 */
	@InitValue(readOnly = true, exclude = "unitInPetaJouleArray")
	private double defaultUnitInPetaJoule = 0;

	@InitValue(inspector = "Emissions", posInInspector = 200, exclude = "defaultCiCoefMin")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Carbon Intensity Lower Limit")
	@Description("The carbon intensity coefficient is calculated as a logistic function: Upper - ((Upper - Lower) / (1 + exp(-Slope(x - TurningYear))))")
	private double[] ciCoefMinArray;

	/**
	 * Lower bound of the logistic carbon-intensity curve shown in the description; it is kept
	 * below defaultCiCoefMax, though nothing here enforces that order.
	 */
	@InitValue(readOnly = true, exclude = "ciCoefMinArray")
	private double defaultCiCoefMin = 0.0589;

	@InitValue(inspector = "Emissions", posInInspector = 201, exclude = "defaultCiCoefMax")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Carbon Intensity Upper Limit")
	@Description("The carbon intensity coefficient is calculated as a logistic function: Upper - ((Upper - Lower) / (1 + exp(-Slope(x - TurningYear))))")
	private double[] ciCoefMaxArray;

	/**
	 * Upper bound of the same logistic curve, used as Upper in the formula given in the
	 * description.
	 */
	@InitValue(readOnly = true, exclude = "ciCoefMaxArray")
	private double defaultCiCoefMax = 0.0756;

	@InitValue(inspector = "Emissions", posInInspector = 202, exclude = "defaultCiCoefTurningYear")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Carbon Intensity Turning Year")
	@Description("The carbon intensity coefficient is calculated as a logistic function: Upper - ((Upper - Lower) / (1 + exp(-Slope(x - TurningYear))))")
	private double[] ciCoefTurningYearArray;

	/**
	 * Year at which the logistic curve sits halfway between its upper and lower limits, because
	 * the exponent in the description becomes zero there.
	 */
	@InitValue(readOnly = true, exclude = "ciCoefTurningYearArray")
	private double defaultCiCoefTurningYear = 1982;

	@InitValue(inspector = "Emissions", posInInspector = 203, exclude = "defaultCiCoefSlope")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Carbon Intensity Slope")
	@Description("The carbon intensity coefficient is calculated as a logistic function: Upper - ((Upper - Lower) / (1 + exp(-Slope(x - TurningYear))))")
	private double[] ciCoefSlopeArray;

	/**
	 * Steepness of the logistic curve; larger values make the move from upper to lower limit
	 * happen over fewer years around the turning year.
	 */
	@InitValue(readOnly = true, exclude = "ciCoefSlopeArray")
	private double defaultCiCoefSlope = 0.2;

	/**
	 * "Real world" number of workers per sector.
	 * 
	 * [iSector]
	 */
	@InitValue(inspector = "Data", posInInspector = 800, exclude = "defaultCalibrationsNumWorker")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Number of Workers")
	@Description("The 'real world' number of workers per sector")
	private double[] calibrationNumWorkersArray;
	/**
	 * Default worker count copied into calibrationNumWorkersArray by setArrayValues.
	 */
	@InitValue(readOnly = true, exclude = "calibrationNumWorkersArray")
	private double defaultCalibrationsNumWorker = 1;

	/**
	 * The amount the firm sector pays the household sector in this period.
	 * 
	 * [iSector]
	 */
	@InitValue(inspector = "Data", posInInspector = 901)
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Wages")
	@Description("The sum off wages paid (only used, when Sector Specific Wages are enabled)")
	private double[] wagesArray;

	/**
	 * The names of the sectors
	 */
	@InitValue(priority = 50, inspector = "Data", posInInspector = 0)
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Sector Names")
	@Description("The sector names, only used for the UI")
	private String[] nameArray;

	// Parameter for Firms
	@InitValue(inspector = "Firm", posInInspector = 10000)
	@NameInUI("Imitation Quote")
	@Description("The fraction of firms that will imitate the behaviour from others firms")
	private double firmReplacementRate = 0.25; // 0..1

	/**
	 * Fraction of firms observed for imitation; it has a plain getter and setter and takes no part
	 * in validation.
	 */
	@InitValue(inspector = "Firm", posInInspector = 10000)
	@NameInUI("Observation Quote")
	@Description("The fraction of firms that will be observed for imitation")
	private double firmSamplingRate = 0.25;

	// Parameter for Foundation
	@InitValue(inspector = "Foundation", posInInspector = 108.1)
	@NameInUI("Startup Factor")
	@Description("When the average profit rate is higher then the Startup Profit Rate, then the number of firms in the sector will be increased by (Startup Factor * 100) percent")
	private double firmCreationRate = 0.05; // 0..1

	/**
	 * Counterpart of firmCreationRate; no range check exists here, so values outside 0..1 pass
	 * through unchanged.
	 */
	@InitValue(inspector = "Foundation", posInInspector = 108.2)
	@NameInUI("Bankrupt Factor")
	@Description("When the average profit rate is higher then the Bankrupt Profit Rate, then the number of firms in the sector will be decreased by (Bankrupt Factor * 100) percent")
	private double firmDestructionRate = 0.05; // 0..1

	// minimum number of firms per sector
	@InitValue(inspector = "Firm", posInInspector = 10010)
	@NameInUI("Minimal Number of Firms per Sector")
	@Description("Firms can't go bankrupt if the number of firms in the sector equals already the Minimal Number of Firms per Sector")
	private int numFirmMin = 1;

	// Maximal variation of the initial input coefficients
	@InitValue(inspector = "Firm", posInInspector = -90)
	@NameInUI("Variation of Labor Input Coefficient")
	@Description("The labor input coefficients are variated maximal by this factor")
	private double initialLaborCoeffMutation = 0.05;

	/**
	 * Like the other coefficient-variation factors, this one is only stored and returned; callers
	 * apply it elsewhere.
	 */
	@InitValue(inspector = "Firm", posInInspector = -80)
	@NameInUI("Variation of Circulating Input Coeff.")
	@Description("The circulating capital input coefficients are variated maximal by this factor")
	private double initialCirculatingInputCoeffMutation = 0.05;

	@InitValue(inspector = "Firm", posInInspector = -70)
	@NameInUI("Variation of Fixed Input Coefficients")
	@Description("The fixed capital input coefficients are variated maximal by this factor")
	private double initialFixedInputCoeffMutation = 0.05;

	/**
	 * Number of sectors in the model.
	 */
	@InitValue(
							inspector = "Foundation", posInInspector = 1, required = true,
							priority = 100)
	@NameInUI("Number of Sectors")
	@Description("The number of sectors")
	private int numSectors = InitValuesWithSectors.numSectors;

	/**
	 * Package-private, so only code in this package can create the object, and the manager passed
	 * in is shared with both companion objects.
	 */
	SectorInitValues(InitValuesManager pIVM)
	{
		// The superclass keeps the manager; setNumSectors later reads it back as
		// initValuesManager.
		super(pIVM);
		// Companion objects are created after super(pIVM) so they receive the same manager.
		this.firmInitValues = new FirmInitValues(pIVM);
		this.importExportInitValues = new ImportExportInitValues(pIVM);
	}

	/**
	 * Rebuilds every paired array from its current default, then recreates names and wages with
	 * numSectors entries; any array set earlier by hand is overwritten.
	 */
	@Override
	public void setArrayValues()
	{
		// Each setter stores the default and replaces its array through createArray or
		// createMatrix, so the order of these calls does not matter among themselves.
		setDefaultInputOutputCirculating(defaultInputOutputCirculating);
		setDefaultInputOutputFixed(defaultInputOutputFixed);
		setDefaultCapitalStock(defaultCapitalStock);
		setDefaultInventoryDepreciationRate(defaultInventoryDepreciationRate);
		setDefaultProduction(defaultProduction);
		setDefaultConsumption(defaultConsumption);
		setDefaultGrowthRate(defaultGrowthRate);
		setDefaultCalibrationsNumWorker(defaultCalibrationsNumWorker);

		setDefaultUnitInPetaJoule(defaultUnitInPetaJoule);
		setDefaultCiCoefMin(defaultCiCoefMin);
		setDefaultCiCoefMax(defaultCiCoefMax);
		setDefaultCiCoefTurningYear(defaultCiCoefTurningYear);
		setDefaultCiCoefSlope(defaultCiCoefSlope);

		// Names and wages have no default partner, so they are built here directly; sizing by
		// numSectors is what makes the length check in validate pass after this method.
		nameArray = new String[numSectors];
		wagesArray = new double[numSectors];

		// default values of names and wages
		for(int iSector = 0; iSector < numSectors; iSector++)
		{
			// Sectors are named by their number from 1: for three sectors "1", "2", "3".
			nameArray[iSector] = String.valueOf(iSector + 1);
			// Every sector starts with a wage of 1.0.
			wagesArray[iSector] = 1.;
		}
	}

	/**
	 * Reads every per-sector array by index up to numSectors, so all of them must already hold at
	 * least numSectors entries, and the matrices numSectors rows of numSectors entries.
	 */
	@Override
	public void validate(List<String> pWarnings) throws ValueValidationException
	{
		/* Ensure all Values (and the used input values) lead to a model which
		 * can match its production to it's consumption.
		 */
		for(int iSector = 0; iSector < numSectors; iSector++)
		{
			// Row sums are taken over row iSector, the amounts flowing out of that sector; with
			// three sectors and all defaults this is 8 + 0.6 + 3.0 = 11.6 against production 20,
			// so no warning. FloatMath.lowerOrApproxEqual lets a sum that only overshoots
			// production by rounding pass.
			if(!FloatMath.lowerOrApproxEqual(consumptionArray[iSector]
				+ ArrayTools.sumDouble(inputOutputFixedMatrix[iSector])
				+ ArrayTools.sumDouble(inputOutputCirculatingMatrix[iSector]),
											productionArray[iSector]))
			{
				// The message uses nameArray, so nameArray must be filled as well; with default
				// names the first sector reads "Production in Sector 1 is too low."
				pWarnings.add("Production in Sector "
					+ nameArray[iSector] + " is too low.");
			}
		}

		/* Fixed capital stock must always be as large as the amount used in
		 * input-output table. (When the depreciationRate is higher then 100%,
		 * then the capitalStock can be reduced below the 100% of the invested
		 * fixed capital)
		 */
		for(int iRow = 0; iRow < numSectors; iRow++)
		{
			for(int iColumn = 0; iColumn < numSectors; iColumn++)
			{
				// Compares cell by cell; with the defaults 0.2 and 5.0 no cell triggers the
				// warning.
				if(inputOutputFixedMatrix[iRow][iColumn]
					> capitalStockMatrix[iRow][
											iColumn])
				{
					// Only a warning is added, so validation continues and the configuration is
					// still accepted.
					pWarnings.add("inputOutputFixed["
						+ iRow
						+ "]["
						+ iColumn
						+ "]"
						+ " is higher then capitalStock["
						+ iRow
						+ "]["
						+ iColumn
						+ "], "
						+ "which can be only the case when the depreciation rate is higher then 100%.");
				}
			}
		}

		// wagesArray must have the length of numSectors
		if(wagesArray.length != numSectors)
		{
			// Unlike the balance checks, a wrong wages length stops validation with an exception.
			throw new ValueValidationException(
				"wagesArray size doesn't match number of sectors.");
		}
	}

	/**
	 * Returns the object built in the constructor; it is never replaced.
	 */
	public FirmInitValues firmInitValues()
	{
		return firmInitValues;
	}

	public ImportExportInitValues importExportInitValues()
	{
		return importExportInitValues;
	}

	public int getNumSectors()
	{
		return numSectors;
	}

	/**
	 * Only a real change is stored and reported to the manager, so setting the same count again
	 * triggers no notification.
	 */
	public void setNumSectors(int pNumSectors)
	{
		if(this.numSectors != pNumSectors)
		{
			// The cast assumes the manager is an InitValuesManagerWithSectors; any other manager
			// type makes it throw ClassCastException.
			this.numSectors = pNumSectors;

			((InitValuesManagerWithSectors) initValuesManager)
				.numSectorsChanged(pNumSectors);
		}
	}

	// Fields for the UI.

	/**
	 * Inventory Depreciation Rate
	 */
	public double getDefaultInventoryDepreciationRate()
	{
		// The default shown in the UI is derived from the current array, not read from
		// defaultInventoryDepreciationRate, so editing single entries is reflected here at once.
		return ArrayTools.allElementsHaveSameValue(inventoryDepreciationRateArray);
	}

	public void setDefaultInventoryDepreciationRate(double pNewValue)
	{
		this.defaultInventoryDepreciationRate = pNewValue;
		// Replaces the array object, so a reference obtained earlier from
		// getInventoryDepreciationRateArray keeps the old values.
		this.inventoryDepreciationRateArray = createArray(pNewValue);
	}

	public double[] getInventoryDepreciationRateArray()
	{
		return inventoryDepreciationRateArray;
	}

	public void setInventoryDepreciationRateArray(
		double[] pInventoryDepreciationRateArray)
	{
		this.inventoryDepreciationRateArray = pInventoryDepreciationRateArray;
		// Array and default are updated together so the paired values stay consistent after an
		// array edit.
		this.defaultInventoryDepreciationRate = checkForDefault(
			this.defaultInventoryDepreciationRate,
			pInventoryDepreciationRateArray);
	}

	/**
	 * Production per sector (sum of firms production)
	 */
	public double getDefaultProduction()
	{
		return ArrayTools.allElementsHaveSameValue(productionArray);
	}

	public void setDefaultProduction(double pNewValue)
	{
		this.defaultProduction = pNewValue;
		// Same pattern as the inventory setter: the stored default and a freshly built array
		// change together.
		this.productionArray = createArray(pNewValue);
	}

	public double[] getProductionArray()
	{
		return productionArray;
	}

	public void setProductionArray(double[] pProductionArray)
	{
		this.productionArray = pProductionArray;
		// checkForDefault receives the previous default and the new array and its result becomes
		// the new default.
		this.defaultProduction = checkForDefault(
			this.defaultProduction, pProductionArray);
	}

	/**
	 * Consumption per sector (sum of household - consumption)
	 */
	public double getDefaultConsumption()
	{
		return ArrayTools.allElementsHaveSameValue(consumptionArray);
	}

	public void setDefaultConsumption(double pNewValue)
	{
		this.defaultConsumption = pNewValue;
		this.consumptionArray = createArray(pNewValue);
	}

	public double[] getConsumptionArray()
	{
		return consumptionArray;
	}

	public void setConsumptionArray(double[] pConsumptionArray)
	{
		this.consumptionArray = pConsumptionArray;
		this.defaultConsumption = checkForDefault(
			this.defaultConsumption, pConsumptionArray);
	}

	/**
	 * "Real world" number of workers per sector.
	 */
	public double getDefaultCalibrationsNumWorker()
	{
		// Derived from the array, as with the other default getters.
		return ArrayTools.allElementsHaveSameValue(this.calibrationNumWorkersArray);
	}

	public void setDefaultCalibrationsNumWorker(double pDefaultCalibrationsNumWorker)
	{
		this.defaultCalibrationsNumWorker = pDefaultCalibrationsNumWorker;
		this.calibrationNumWorkersArray = createArray(pDefaultCalibrationsNumWorker);
	}

	public double[] getCalibrationNumWorkersArray()
	{
		return calibrationNumWorkersArray;
	}

	public void setCalibrationNumWorkersArray(double[] pCalibrationNumWorkersArray)
	{
		this.calibrationNumWorkersArray = pCalibrationNumWorkersArray;
		this.defaultCalibrationsNumWorker = checkForDefault(
			this.defaultCalibrationsNumWorker, pCalibrationNumWorkersArray);
	}

	public double getFirmReplacementRate()
	{
		return firmReplacementRate;
	}

	public void setFirmReplacementRate(double pFirmReplacementRate)
	{
		this.firmReplacementRate = pFirmReplacementRate;
	}

	public int getNumFirmMin()
	{
		return numFirmMin;
	}

	public void setNumFirmMin(int pNumFirmMin)
	{
		this.numFirmMin = pNumFirmMin;
	}

	/**
	 * The topical fixed capital stock in a given year (value).
	 */
	public double getDefaultCapitalStock()
	{
		// Works on the whole matrix; the matrix overload of allElementsHaveSameValue is used here.
		return ArrayTools.allElementsHaveSameValue(capitalStockMatrix);
	}

	public void setDefaultCapitalStock(double pNewValue)
	{
		this.defaultCapitalStock = pNewValue;
		// createMatrix replaces the whole capital-stock matrix, discarding any per-cell values set
		// before.
		this.capitalStockMatrix = createMatrix(pNewValue);
	}

	public double[][] getCapitalStockMatrix()
	{
		return capitalStockMatrix;
	}

	public void setCapitalStockMatrix(double[][] pCapitalStockMatrix)
	{
		this.capitalStockMatrix = pCapitalStockMatrix;
		this.defaultCapitalStock = checkForDefault(
			this.defaultCapitalStock, pCapitalStockMatrix);
	}
	

	/**
	 * Circulating Input-Output-Table for the production
	 */
	public double getDefaultInputOutputCirculating()
	{
		// Derived from every cell of the circulating table.
		return ArrayTools.allElementsHaveSameValue(inputOutputCirculatingMatrix);
	}

	public void setDefaultInputOutputCirculating(double pNewValue)
	{
		this.defaultInputOutputCirculating = pNewValue;
		this.inputOutputCirculatingMatrix = createMatrix(pNewValue);
	}

	public double[][] getInputOutputCirculatingMatrix()
	{
		return inputOutputCirculatingMatrix;
	}

	public void setInputOutputCirculatingMatrix(
		double[][] pInputOutputCirculatingMatrix)
	{
		this.inputOutputCirculatingMatrix = pInputOutputCirculatingMatrix;
		this.defaultInputOutputCirculating = checkForDefault(
			this.defaultInputOutputCirculating, pInputOutputCirculatingMatrix);
	}

	/**
	 * Fixed Input-Output-Table for the production
	 */
	public double getDefaultInputOutputFixed()
	{
		return ArrayTools.allElementsHaveSameValue(inputOutputFixedMatrix);
	}

	public void setDefaultInputOutputFixed(double pNewValue)
	{
		this.defaultInputOutputFixed = pNewValue;
		this.inputOutputFixedMatrix = createMatrix(pNewValue);
	}

	public double[][] getInputOutputFixedMatrix()
	{
		return inputOutputFixedMatrix;
	}

	public void setInputOutputFixedMatrix(
		double[][] pInputOutputFixedMatrix)
	{
		this.inputOutputFixedMatrix = pInputOutputFixedMatrix;
		this.defaultInputOutputFixed = checkForDefault(
			this.defaultInputOutputFixed, pInputOutputFixedMatrix);
	}

	/**
	 * Derived from the array; the stored defaultUnitInPetaJoule is only written, never returned.
	 */
	public double getDefaultUnitInPetaJoule()
	{
		return ArrayTools.allElementsHaveSameValue(unitInPetaJouleArray);
	}

	public void setDefaultUnitInPetaJoule(double pUnitInPetaJoule)
	{
		defaultUnitInPetaJoule = pUnitInPetaJoule;
		unitInPetaJouleArray = createArray(pUnitInPetaJoule);
	}

	public double[] getUnitInPetaJouleArray()
	{
		return unitInPetaJouleArray;
	}

	public void setUnitInPetaJouleArray(double[] pUnitInPetaJouleArray)
	{
		this.unitInPetaJouleArray = pUnitInPetaJouleArray;
		this.defaultUnitInPetaJoule = checkForDefault(
			this.defaultUnitInPetaJoule, pUnitInPetaJouleArray);
	}

	/**
	 * Same derived-default pattern as the other carbon-intensity parameters.
	 */
	public double getDefaultCiCoefMin()
	{
		return ArrayTools.allElementsHaveSameValue(ciCoefMinArray);
	}

	public void setDefaultCiCoefMin(double pDefault)
	{
		defaultCiCoefMin = pDefault;
		// Builds the array from the field just assigned, which equals pDefault at that point.
		ciCoefMinArray = createArray(defaultCiCoefMin);
	}

	public double[] getCiCoefMinArray()
	{
		return ciCoefMinArray;
	}

	public void setCiCoefMinArray(double[] pCiCoefMinArray)
	{
		this.ciCoefMinArray = pCiCoefMinArray;
		this.defaultCiCoefMin = checkForDefault(
			this.defaultCiCoefMin, pCiCoefMinArray);
	}

	public double getDefaultCiCoefMax()
	{
		return ArrayTools.allElementsHaveSameValue(ciCoefMaxArray);
	}

	public void setDefaultCiCoefMax(double pDefault)
	{
		this.defaultCiCoefMax = pDefault;
		this.ciCoefMaxArray = createArray(defaultCiCoefMax);
	}

	public double[] getCiCoefMaxArray()
	{
		return ciCoefMaxArray;
	}

	public void setCiCoefMaxArray(double[] pCiCoefMaxArray)
	{
		this.ciCoefMaxArray = pCiCoefMaxArray;
		this.defaultCiCoefMax = checkForDefault(
			this.defaultCiCoefMax, pCiCoefMaxArray);
	}

	public double getDefaultCiCoefTurningYear()
	{
		return ArrayTools.allElementsHaveSameValue(ciCoefTurningYearArray);
	}

	public void setDefaultCiCoefTurningYear(double pDefault)
	{
		defaultCiCoefTurningYear = pDefault;
		ciCoefTurningYearArray = createArray(defaultCiCoefTurningYear);
	}

	public double[] getCiCoefTurningYearArray()
	{
		return ciCoefTurningYearArray;
	}

	public void setCiCoefTurningYearArray(double[] pCiCoefTurningYearArray)
	{
		this.ciCoefTurningYearArray = pCiCoefTurningYearArray;
		this.defaultCiCoefTurningYear = checkForDefault(
			this.defaultCiCoefTurningYear, pCiCoefTurningYearArray);
	}

	public double getDefaultCiCoefSlope()
	{
		return ArrayTools.allElementsHaveSameValue(ciCoefSlopeArray);
	}

	public void setDefaultCiCoefSlope(double pDefault)
	{
		defaultCiCoefSlope = pDefault;
		ciCoefSlopeArray = createArray(defaultCiCoefSlope);
	}

	public double[] getCiCoefSlopeArray()
	{
		return ciCoefSlopeArray;
	}

	public void setCiCoefSlopeArray(double[] pCiCoefSlopeArray)
	{
		this.ciCoefSlopeArray = pCiCoefSlopeArray;
		this.defaultCiCoefSlope = checkForDefault(
			this.defaultCiCoefSlope, pCiCoefSlopeArray);
	}

	// Names for the UI.

	public void setNameArray(String[] pNameArray)
	{
		// No default partner and no length check; validate reads one name per sector, so a shorter
		// array fails there.
		this.nameArray = pNameArray;
	}

	public String[] getNameArray()
	{
		return nameArray;
	}

	public double getFirmCreationRate()
	{
		return firmCreationRate;
	}

	public double getFirmDestructionRate()
	{
		return firmDestructionRate;
	}

	public void setFirmCreationRate(double pFirmCreationRate)
	{
		this.firmCreationRate = pFirmCreationRate;
	}

	public void setFirmDestructionRate(double pFirmDestructionRate)
	{
		this.firmDestructionRate = pFirmDestructionRate;
	}

	/**
	 * Returns the stored array itself; changes made through it alter this object's wages directly.
	 */
	public double[] getWagesArray()
	{
		return wagesArray;
	}

	public void setWagesArray(double[] pWagesArray)
	{
		// Stored as given; validate later throws if its length differs from numSectors.
		this.wagesArray = pWagesArray;
	}

	public double getDefaultGrowthRate()
	{
		// Growth rate default derived from the current array.
		return ArrayTools.allElementsHaveSameValue(growthRateArray);
	}

	public void setDefaultGrowthRate(double pNewValue)
	{
		this.defaultGrowthRate = pNewValue;
		this.growthRateArray = createArray(pNewValue);
	}

	public double[] getGrowthRateArray()
	{
		return growthRateArray;
	}

	public void setGrowthRateArray(double[] pGrowthRateArray)
	{
		this.growthRateArray = pGrowthRateArray;
		this.defaultGrowthRate = checkForDefault(
			this.defaultGrowthRate, pGrowthRateArray);
	}

	public double getInitialCirculatingInputCoeffMutation()
	{
		return initialCirculatingInputCoeffMutation;
	}

	public double getInitialFixedInputCoeffMutation()
	{
		return initialFixedInputCoeffMutation;
	}

	public void setInitialCirculatingInputCoeffMutation(
		double pInitialCirculatingInputCoeffMutation)
	{
		this.initialCirculatingInputCoeffMutation = pInitialCirculatingInputCoeffMutation;
	}

	public void setInitialFixedInputCoeffMutation(double pInitialFixedInputCoeffMutation)
	{
		this.initialFixedInputCoeffMutation = pInitialFixedInputCoeffMutation;
	}

	/**
	 * Annotations on the per-sector fields refer to this method by name through rowNames and
	 * columnNames, so renaming it breaks those references.
	 */
	@Override
	public String[] getSectorNames()
	{
		return nameArray;
	}

	public double getInitialLaborCoeffMutation()
	{
		return initialLaborCoeffMutation;
	}

	public void setInitialLaborCoeffMutation(double pInitialLaborCoeffMutation)
	{
		this.initialLaborCoeffMutation = pInitialLaborCoeffMutation;
	}

	public double getProductionElasticity()
	{
		return productionElasticity;
	}

	/**
	 * Stores the value unchecked; the parameter name differs from the field but both hold the
	 * production elasticity.
	 */
	public void setProductionElasticity(double pFirmsElasticity)
	{
		this.productionElasticity = pFirmsElasticity;
	}

	public double getCapitalReserveRate()
	{
		return capitalReserveRate;
	}

	public void setCapitalReserveRate(double pCapitalReserveRate)
	{
		this.capitalReserveRate = pCapitalReserveRate;
	}

	public double getFirmSamplingRate()
	{
		return firmSamplingRate;
	}

	public void setFirmSamplingRate(double pFirmSamplingRate)
	{
		// Plain store with no range check, like the other firm rates.
		firmSamplingRate = pFirmSamplingRate;
	}
}
