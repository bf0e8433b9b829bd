/*
 * Feeds a line chart with one series per sector probe, with the probes placed in a single row by a
 * vertical SectorGridFactory. The Foundation comes from the GUI state at construction, and every
 * update pulls a fresh sector probe list from it and adds each probe's value to the given holder.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.LineChart;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class SectorLineChart extends LineChart
{
   private final Foundation foundation;

   public SectorLineChart(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight, boolean pWindowShow)
   {
      super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, new SectorGridFactory(SectorGridFactory.VERTICAL));
      // Throws ClassCastException unless the simulation state is a SimStateImplementation.
      foundation = ((SimStateImplementation) pGUIState.state).getFoundation();
   }

   @Override
   public String getDiagramName()
   {
      return "Sectors / LineChart";
   }

   @Override
   public String getProbeClassName()
   {
      return "de.zenrara.lagom.generic.Sector$Probe";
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

   @Override
   protected List<? extends ProbeBase> getProbes()
   {
      return foundation.generateSectorProbeList();
   }
}
