/*
 * Feeds a line chart with the profiler probe of the running simulation's Foundation, which is
 * fetched from the GUI state when the chart is built. Each update asks getProbes for a fresh list
 * and adds one value per probe to the given value holder. That list holds the single profiler
 * probe, or is empty when the Foundation has none.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.generic.StepManagerWithProfiler;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.LineChart;
import de.zenrara.lagom.toolbox.gui.SingleAgentGridFactory;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.LinkedList;
import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class ProfilerLineChart extends LineChart
{
   private final Foundation foundation;

   public ProfilerLineChart(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight, boolean pWindowShow)
   {
      super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, new SingleAgentGridFactory());
      // The cast requires the GUI state's simulation state to be a SimStateImplementation; any
      // other state type throws ClassCastException here.
      foundation = ((SimStateImplementation) pGUIState.state).getFoundation();
   }

   @Override
   public String getDiagramName()
   {
      return "Profiler / LineChart";
   }

   @Override
   public String getProbeClassName()
   {
      // Binary name of the nested Probe class, in the dollar-sign form the JVM uses for nested
      // classes.
      return "de.zenrara.lagom.generic.StepManagerWithProfiler$Probe";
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
      // A new list is built on every call, so callers never share it; a null probe leaves it empty
      // and the update loop adds nothing.
      LinkedList<StepManagerWithProfiler.Probe> probeList = new LinkedList<StepManagerWithProfiler.Probe>();

      StepManagerWithProfiler.Probe probe = foundation.getProfilerProbe();

      if (probe != null) {
         probeList.add(probe);
      }

      return probeList;
   }
}
