/*
 * Holds a firm's simulation parameters, including mutation scales, the observed-supplier quotient,
 * dividend rate, production growth cap, inventory target, capacity and employment thresholds, and
 * the chosen production function. The production function is kept twice: as an index into
 * ProductionFunctionFactory's name list and as a name. setProductionFunction and
 * setProductionFunctionName each update both, and the constructor resolves the default name to an
 * index. validate rejects the values while the index still holds the unknown marker.
 */
package de.zenrara.lagom.generic.initvalues;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.Variability;
import de.zenrara.lagom.exceptions.ValueValidationException;
import de.zenrara.lagom.generic.productionfunction.ProductionFunctionFactory;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import net.sf.oval.constraint.NotNegative;

@Variability(value = "fixed for each simulation")
public class FirmInitValues extends InitValuesWithSectors implements Serializable
{
  
  /**
   * Marker for a name not found in the factory list; no list position is -1, and validate throws
   * on it.
   */
  static final int UNKNOWN_PRODUCTION_FUNCTION = -1;
  
  //
  // optimierende Marktteilnehmer
  //

  @InitValue(inspector = "Firm", posInInspector = 1001)
  @NameInUI(value = "Mutation Rate")
  @Description(value = "The probability that the firm's operatin characteristics are altered in the mutation step")
  private double mutationRate = 0.01;

  @InitValue(inspector = "Firm", posInInspector = 1102)
  @NameInUI(value = "Price Mutation Factor")
  @Description(value = "The price is increased or decreased by the actual price multiplied with this factor ")
  private double priceMutationScale = 0.01;

  @InitValue(inspector = "Firm", posInInspector = 9)
  @NameInUI(value = "Observed Firms Quotient")
  @Description(value = "The number of observed suppliers for is calculated by multiplying the number of firms in the supplying sector with this quotient")
  private double observedFirmsQuotient = 0.5;

  /**
   * Per its description, the payout is this rate times max(money, 0), so the default of 0 pays
   * nothing.
   */
  @InitValue(inspector = "Firm", posInInspector = 403)
  @NameInUI("Dividend Rate")
  @Description("This rate multiplied with max(money, 0) is payed out as dividend")
  private double dividendRate = 0.0;
  
  @InitValue(inspector = "Firm", posInInspector = 262)
  @NameInUI(value = "Maximal Production Increase")
  @Description(value = "The maximal rate of production increase in one period")
  private double maxRateProdUp = 0.05;
  
  @InitValue(inspector = "Firm", posInInspector = 321)
  @NameInUI(value = "Inventory/Sales target")
  @Description(value = "Target inventory to sales ratio")
  private double targetInventoryRatio = 2;
  
  /**
   * Index into the factory's name list; it is read-only in the inspector and changed only through
   * the setters below.
   */
  @NotNegative
  @InitValue(inspector="Firm", posInInspector=10, readOnly=true)
  @NameInUI(value="Production Function")
  private int productionFunction = UNKNOWN_PRODUCTION_FUNCTION;
  
  /**
   * Starts as the factory's default name; the constructor derives the index from it.
   */
  @InitValue
  @Description(value="The name of the production function")
  private String productionFunctionName =
      ProductionFunctionFactory.getDefaultProductionFunctionName();
  
  @NotNegative
  @InitValue(inspector = "Firm", posInInspector = 10.5)
  @NameInUI(value = "Maximum Capacity Utilization Rate")
  @Description(value = "The firm invests when its capacity utilization rate has reached this value.")
  private double maxCapacityUtilizationRate = 0.9;
  
  /**
   * Per its description, the default of 0 means layoffs start as soon as the work needed drops
   * below the work available.
   */
  @NotNegative
  @InitValue(inspector = "Firm", posInInspector = 10.6)
  @NameInUI(value = "Buffer Employment Rate")
  @Description(value = "The firm starts laying of workers only when (1+ this number) * (the amount of work needed) drops below the amount of work it has.")
  private double bufferEmploymentRate = 0.0;

  
  FirmInitValues(InitValuesManager pIVM) {
    super(pIVM);
    
    // Field initializers have already run at this point, so this resolves the default name to its
    // index. Without it, the index would stay at the marker and validate would fail.
    setProductionFunctionName(productionFunctionName);
  }

  @Override
  public void validate(List<String> pWarnings) throws ValueValidationException
  {
    // The only check made here: an unresolved name throws rather than adding to pWarnings.
    if(productionFunction == UNKNOWN_PRODUCTION_FUNCTION){
      throw new ValueValidationException("Unknown Production Function");
    }
  }

  public double getMutationRate()
  {
    return mutationRate;
  }

  public void setMutationRate(double pMutationRate)
  {
    mutationRate = pMutationRate;
  }

  public double getPriceMutationScale()
  {
    return priceMutationScale;
  }

  public void setPriceMutationScale(double pMutationScale)
  {
    priceMutationScale = pMutationScale;
  }

  public double getObservedFirmsQuotient()
  {
    return observedFirmsQuotient;
  }

  public void setObservedFirmsQuotient(double pObservedFirmsQuotient)
  {
    observedFirmsQuotient = pObservedFirmsQuotient;
  }

  public double getDividendRate()
  {
    return dividendRate;
  }

  public void setDividendRate(double pDividendRate)
  {
    dividendRate = pDividendRate;
  }

  public double getTargetInventoryRatio()
  {
    return targetInventoryRatio;
  }

  public void setTargetInventoryRatio(double pTargetInventoryRatio)
  {
    targetInventoryRatio = pTargetInventoryRatio;
  }

  /**
   * Lists the names in the factory's order, the same sequence the index setter and getter count
   * through.
   */
  public List<String> domProductionFunction(){
    LinkedList<String> productionFunctionNames = new LinkedList<>();
    for(String lPF : ProductionFunctionFactory.getProductionFunctionsNames())
    {
      productionFunctionNames.add(lPF);
    }
    return productionFunctionNames;
  }
  

  public int getProductionFunction()
  {
    return productionFunction;
  }

  public void setProductionFunction(int pProductionFunction)
  {
    productionFunction = pProductionFunction;
    // Walks the list, assigning each name until the count drops below zero. For example, index 1
    // over [A, B, C] stops on B.
    int lCount = pProductionFunction;
    for (String lPF : ProductionFunctionFactory.getProductionFunctionsNames()) {
      productionFunctionName = lPF;
      if (-- lCount < 0) break;
    }
  }
  
  public String getProductionFunctionName()
  {
    // Derives the name from the index rather than from the stored field. Index 2 over [A, B, C]
    // returns C, while -1 never reaches zero and falls through to the fallback text.
    int lPFCounter = productionFunction;
    for(String lPF : ProductionFunctionFactory.getProductionFunctionsNames())
    {
      if(lPFCounter == 0)
        return lPF;
      lPFCounter--;
    }
    assert false;
    return "ProductionFunction unknown";
  }

  public void setProductionFunctionName(String pName)
  {
    productionFunctionName = pName;
    // Linear search for an exact match: over [A, B], "B" gives index 1 and "X" gives the marker.
    int lPFCounter = 0;
    for(String lPF : ProductionFunctionFactory.getProductionFunctionsNames())
    {
      if(lPF.equals(pName))
      {
        productionFunction = lPFCounter;
        return;
      }
      lPFCounter++;
    }
    productionFunction = UNKNOWN_PRODUCTION_FUNCTION;
  }

  public double getMaxRateProdUp()
  {
    return maxRateProdUp;
  }

  public void setMaxRateProdUp(double pMaxRateProdUp)
  {
    maxRateProdUp = pMaxRateProdUp;
  }

  public double getMaxCapacityUtilizationRate()
  {
    return maxCapacityUtilizationRate;
  }

  public void setMaxCapacityUtilizationRate(double pMaxCapacityUtilizationRate)
  {
    maxCapacityUtilizationRate = pMaxCapacityUtilizationRate;
  }

  public double getBufferEmploymentRate()
  {
    return bufferEmploymentRate;
  }

  public void setBufferEmploymentRate(double pBufferEmploymentRate)
  {
    bufferEmploymentRate = pBufferEmploymentRate;
  }
}
