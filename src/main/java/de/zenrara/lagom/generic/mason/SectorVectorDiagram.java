/*
 * Feeds a vector diagram with the sector probes of the running Foundation, laid out in one row by
 * a vertical SectorGridFactory. The Foundation is read from the GUI state once, and each update
 * asks it for a new sector probe list and adds every probe's value to the given holder.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;
import de.zenrara.lagom.toolbox.gui.VectorDiagram;

import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class SectorVectorDiagram extends VectorDiagram
{

   private final Foundation foundation;

   public SectorVectorDiagram(GUIState pGUIState, Controller pController, int pYPos, int pHeight, boolean pShow)
   {
      super(pGUIState, pController, pYPos, pHeight, pShow, new SectorGridFactory(SectorGridFactory.VERTICAL));
      // Fails with ClassCastException unless the simulation state is a SimStateImplementation.
      foundation = ((SimStateImplementation) pGUIState.state).getFoundation();
   }

   @Override
   public String getDiagramName()
   {
      return "Sectors / VectorDiagram";
   }

   @Override
   public String getProbeClassName()
   {
      return "de.zenrara.lagom.generic.Sector$Probe";
   }

   @Override
   protected List<? extends ProbeBase> getProbes()
   {
      return foundation.generateSectorProbeList();
   }

   @Override
   public void updateValues(VariableInfoAndValueBase pVInfo)
   {
      if (foundation != null) {
         for (ProbeBase lProbe : getProbes()) {
            pVInfo.addValueForProbe(lProbe);
         }
      }
   }
}
