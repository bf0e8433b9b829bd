/*
 * Holds the per-simulation Taylor rule parameters: an equilibrium real interest rate, an inflation
 * target with its adaption coefficient, and a target unemployment rate with its own coefficient.
 * Annotations place each value in the "Financial" inspector at positions 1 to 5, with a UI name,
 * description and origin. The class annotations mark the set as fixed for each simulation and
 * individually initialized. Values are only stored here, and the accessors perform no range
 * checks.
 */
package de.zenrara.lagom.generic.initvalues;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.annotations.Initialization;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.Origin;
import de.zenrara.lagom.annotations.Variability;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

import java.io.Serializable;

@Variability(value="fixed for each simulation")
@Initialization(value="individual")
public class FinancialInitValues  extends InitValuesBase implements Serializable
{
  
  //
  // TAYLOR RULE

  @InitValue(inspector = "Financial", posInInspector = 1)
  @NameInUI(value = "Equilibrium Interest Rate")
  @Description(value = "The assumed equilibrium real interest rate of the taylor rule")
  @Origin("theoretical")
  private double equilibriumInterestRate = 0;
  
  /**
   * Default 0.02; inflationRateAdaptionCoefficient weights the deviation of actual inflation from
   * this target.
   */
  @InitValue(inspector = "Financial", posInInspector = 2)
  @NameInUI(value = "Inflation Rate Target")
  @Description(value = "The desired rate of inflation")
  @Origin("theoretical")
  private double targetInflationRate = 0.02;
  
  /**
   * Default weight of 1.1 on the deviation between actual and target inflation, as the description
   * states.
   */
  @InitValue(inspector = "Financial", posInInspector = 3)
  @NameInUI(value = "Inflation Rate Adaption")
  @Description(value = "This factor determine the influence of the actual to target inflation rate deviation")
  @Origin("theoretical")
  private double inflationRateAdaptionCoefficient = 1.1;
  
  /**
   * Shown in the UI as "Target Unemployment Rate", while the field and accessors use the
   * natural-unemployment name; the default is 0.05.
   */
  @InitValue(inspector = "Financial", posInInspector = 4)
  @NameInUI(value = "Target Unemployment Rate")
  @Description(value = "The target unemployment rate")
  @Origin("theoretical")
  private double naturalUnemploymentRate = 0.05;
  
  /**
   * Default weight of 0.1 on the unemployment deviation, much smaller than the 1.1 used for
   * inflation.
   */
  @InitValue(inspector = "Financial", posInInspector = 5)
  @NameInUI(value = "Unemployment Rate Adaption")
  @Description(value = "This factor determine the influence of the real to target unemployment rate deviation")
  @Origin("theoretical")
  private double unemploymentRateAdaptionCoefficient = 0.1;
  
  /**
   * Package-private, so only code in this package creates instances; the manager is passed on to
   * InitValuesBase.
   */
  FinancialInitValues(InitValuesManager pIVM) {
    super(pIVM);
  }

  public double getEquilibriumInterestRate()
  {
    return equilibriumInterestRate;
  }

  public void setEquilibriumInterestRate(double pEquilibriumInterestRate)
  {
    equilibriumInterestRate = pEquilibriumInterestRate;
  }

  public double getTargetInflationRate()
  {
    return targetInflationRate;
  }

  public void setTargetInflationRate(double pTargetInflationRate)
  {
    targetInflationRate = pTargetInflationRate;
  }

  public double getNaturalUnemploymentRate()
  {
    return naturalUnemploymentRate;
  }

  public void setNaturalUnemploymentRate(double pNaturalUnemploymentRate)
  {
    naturalUnemploymentRate = pNaturalUnemploymentRate;
  }

  public double getInflationRateAdaptionCoefficient()
  {
    return inflationRateAdaptionCoefficient;
  }

  public void setInflationRateAdaptionCoefficient(double pInflationRateAdaptionCoefficient)
  {
    inflationRateAdaptionCoefficient = pInflationRateAdaptionCoefficient;
  }

  public double getUnemploymentRateAdaptionCoefficient()
  {
    return unemploymentRateAdaptionCoefficient;
  }

  public void setUnemploymentRateAdaptionCoefficient(double pUnemploymentRateAdaptionCoefficient)
  {
    unemploymentRateAdaptionCoefficient = pUnemploymentRateAdaptionCoefficient;
  }
}
