/*
 * Registry that maps technology names to classes and builds configured instances by name. The map
 * is static and shared by all callers. Constructing the factory registers the two built-in
 * technologies, so a lookup finds them only after that or after addTechnology. A lookup creates a
 * new instance, assigns the household, then calls init with the sector count.
 */
package de.zenrara.lagom.generic.consumptiontechnology;

import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.generic.Household;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import net.sf.oval.constraint.NotNull;
import net.sf.oval.guard.Guarded;

@Guarded
public class ConsumptionTechnologyFactory
{
  
  /**
   * The TreeMap keeps names sorted, so the names are listed alphabetically. Registering a class
   * whose getName matches an existing key replaces the earlier class.
   */
  private static final Map<String, Class<? extends ConsumptionTechnology>> mapCT = new TreeMap<String, Class<? extends ConsumptionTechnology>>();
  
  public ConsumptionTechnologyFactory() {
    addTechnology(EverythingEqualTechnology.class);
    addTechnology(PureCesTechnology.class);
  }
  
  /**
   * Matches EverythingEqualTechnology.getName, so the default name resolves in the registry once
   * the built-ins are registered.
   */
  public static String getDefaultConsumptionTechnologyName(){
    return "Everything Equal Technology";
  }
  
  public static void addTechnology(Class<? extends ConsumptionTechnology> pCT) {
    
    try {
      // The key comes from a throwaway instance, so the class needs an accessible no-argument
      // constructor. Any failure is only printed, and the class stays unregistered.
      mapCT.put(pCT.newInstance().getName(), pCT);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static ConsumptionTechnology getConsumptionTechnologyWithName(@NotNull String pName,
                                                                                    @NotNull Household pHousehold,
                                                                                    int pNumSectors)
                                                                                                    throws ParameterParserException
  {
    try {
      Class<? extends ConsumptionTechnology> lCTClass = mapCT.get(pName);
      if (lCTClass == null) {
        throw new ParameterParserException("The consumption technology "
                                           + pName
                                           + " is unknown.");
      }
      ConsumptionTechnology lCT = lCTClass.newInstance();
      // The household is set before init so that an init override can read it.
      lCT.setHousehold(pHousehold);
      lCT.init(pNumSectors);
      
      return lCT;
    }
    catch (InstantiationException e) {
      throw new ParameterParserException("The consumption technology "
                                         + pName
                                         + " is unknown.");
    }
    catch (IllegalAccessException e) {
      throw new ParameterParserException("The consumption technology "
                                         + pName
                                         + " can't be constructed.");
    }
  }
  
  public static Collection<String> getConsumptionTechnologiesNames() {
    // Returns a copy, so changes made by callers don't reach the registry.
    return new LinkedList<String>(mapCT.keySet());
  }
  
}
