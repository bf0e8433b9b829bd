/*
 * Lays a list of probes out on a MASON ObjectGrid2D and installs that grid as the field of the
 * given portrayal. The orientation fixed at construction picks one row (VERTICAL), one column
 * (HORIZONTAL) or a column count. A transposed request swaps the first two before the grid size is
 * worked out.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.toolbox.ProbeBase;

import java.util.List;

import sim.display.IGridFactory;
import sim.field.grid.ObjectGrid2D;
import sim.portrayal.grid.ObjectGridPortrayal2D;

public class SectorGridFactory implements IGridFactory
{
   public static final int HORIZONTAL = 0;
   public static final int VERTICAL = 1;

   int orientation;

   public SectorGridFactory(int pOrientation)
   {
      orientation = pOrientation;
   }

   public void createGrid(ObjectGridPortrayal2D pObjectPortrayal, List<? extends ProbeBase> pProbes, boolean pTransposed)
   {
      int lOrientation = orientation;

      // Transposing swaps HORIZONTAL and VERTICAL, and turns a column count into HORIZONTAL.
      if (pTransposed) {
         lOrientation = (orientation == HORIZONTAL) ? VERTICAL : HORIZONTAL;
      }

      int lSize = pProbes.size();

      int lNumSectorsX;
      int lNumSectorsY;

      if (lOrientation == VERTICAL) {
         lNumSectorsX = lSize;
         lNumSectorsY = 1;
      } else if (lOrientation == HORIZONTAL) {
         lNumSectorsX = 1;
         lNumSectorsY = lSize;
      } else {
         // any other value is taken as the number of columns
         lNumSectorsX = lOrientation;
         // Rows round up so every probe fits: 5 probes with 3 columns give a 3 by 2 grid with one
         // empty cell.
         lNumSectorsY = (int) Math.ceil((double) lSize / lOrientation);
      }

      ObjectGrid2D lObjectGrid = new ObjectGrid2D(lNumSectorsX, lNumSectorsY);

      pObjectPortrayal.setField(lObjectGrid);

      int lNumSector = 0;

      for (ProbeBase lProbe : pProbes) {
         // Probes fill the grid row by row: index 4 with 3 columns lands at x 1, y 1.
         lObjectGrid.set(lNumSector % lNumSectorsX, lNumSector / lNumSectorsX, lProbe);
         lNumSector += 1;
      }
   }

   public boolean supportTranspose()
   {
      return true;
   }

}
