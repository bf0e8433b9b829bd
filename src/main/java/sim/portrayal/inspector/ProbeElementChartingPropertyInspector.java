package sim.portrayal.inspector;

import java.awt.Frame;

import org.jfree.data.xy.XYDataItem;

import sim.display.GUIState;
import sim.util.Properties;

/**
 * Shows an TimeSeries chart of how the values will grow over time. On top of
 * TimeSeriesChartingPropertyInspector, the probe from which slices are taken is
 * a periodically sampling probe; all samples between two time point slices
 * are aggregated by the selected aggregation method.
 */
public class ProbeElementChartingPropertyInspector extends
        TimeSeriesChartingPropertyInspector {

    /**
     * The length of one sampling period; scales the charting interval.
     */
    private static double periodLength = 0d;

    /**
     * Static, so one value serves every inspector of this class. At zero the interval is zero and
     * time % 0 is NaN, so every update whose time is not before pLastTime is charted.
     */
    public static void setPeriodLength(double pPL) {
        periodLength = pPL;
    }

    // ###################################################

    public ProbeElementChartingPropertyInspector(Properties pProperties,
            int pIndex, Frame pParent, GUIState pSimulation) {
        super(pProperties, pIndex, pParent, pSimulation);
    }

    // ###################################################

    @Override
    protected void updateSeries(double time, double pLastTime) {
        /*
         * "aggregateSeries" is a raw TimeSeries which will be used as internal
         * storage. After the sampling length is reached its data will be
         * written into the "chartSeries".
         */
        double d = 0;
        aggregateSeries.add(time, d = valueFor(properties.getValue(index)),
                false);

        int len = aggregateSeries.getItemCount();
        // The 0.999 factor lets a step landing slightly short of a full interval still count;
        // interval 10 with period length 1 gives 9.99.
        double interval = (globalAttributes.interval * periodLength) * 0.999;
        double intervalMark = ((time) % interval);

        /*
         * Only aggregate and chart the collected samples once an interval
         * boundary has been reached or passed.
         */
        if (!((intervalMark == 0)
                || ((time - pLastTime) >= interval) || ((pLastTime % interval) >  intervalMark))) {
            // Samples stay in aggregateSeries and are aggregated together with those of later
            // calls.
            return;
        }
        double y = 0d;

        // MAX, MIN and MEAN reduce the sample times to the latest, earliest or mean X, each paired
        // with the Y of the last sample in the window.
        switch (globalAttributes.aggregationMethod) {
        case AGGREGATIONMETHOD_CURRENT:
            chartSeries.add(time, d, false);
            break;

        case AGGREGATIONMETHOD_MAX:
            double maxX = 0d;

            for (int i = 0; i < len; i++) {
                XYDataItem item = aggregateSeries.getDataItem(i);

                y = item.getY().doubleValue();

                double temp = item.getX().doubleValue();
                if ((maxX < temp) || (i == 0)) {
                    maxX = temp;
                }
            }

            chartSeries.add(maxX, y, false);
            break;

        case AGGREGATIONMETHOD_MIN:

            double minX = 0d;

            for (int i = 0; i < len; i++) {
                XYDataItem item = aggregateSeries.getDataItem(i);

                y = item.getY().doubleValue();

                double temp = item.getX().doubleValue();
                if ((minX > temp) || (i == 0)) {
                    minX = temp;
                }
            }

            chartSeries.add(minX, y, false);
            break;

        case AGGREGATIONMETHOD_MEAN:

            double sumX = 0d;

            int n = 0;
            for (int i = 0; i < len; i++) {
                XYDataItem item = aggregateSeries.getDataItem(i);

                y = item.getY().doubleValue();

                sumX += item.getX().doubleValue();
                ++n;
            }
            if (n == 0) {
                System.err.println("No element????");
                break;
            }
            chartSeries.add(sumX / n, y, false);
            break;

        default:
            System.err
                    .println("There are only four aggregation method implemented");
            break;
        }

        // Runs after every case, including the unknown method, so each window starts empty.
        aggregateSeries.clear();
    }

}
