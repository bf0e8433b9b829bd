/*
 * A simulation state whose foundation factory builds a Foundation from the seed and the probe
 * manager. Its getFoundation returns that object already cast, so the diagram classes can call
 * Foundation methods on it directly.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.framework.FoundationBase;
import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeManager;

import sim.display.SimStateXT;

public class SimStateImplementation extends SimStateXT
{
   private static final long serialVersionUID = -4473934362551010102L;

   public SimStateImplementation(int aSeed)
   {
      super(aSeed);
   }

   @Override
   protected FoundationBase createFoundation(int pSeed, ProbeManager pPM)
   {
      return new Foundation(pSeed, pPM);
   }

   @Override
   public Foundation getFoundation()
   {
      return (Foundation) foundation;
   }
}
