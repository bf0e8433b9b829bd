package sim.portrayal.inspector;

import de.zenrara.lagom.toolbox.io.FileWriterCSV;

import java.awt.Frame;

import sim.display.GUIState;
import sim.engine.Schedule;
import sim.util.ProbeValueProperties;
import sim.util.Properties;

/**
 * Prints the updated values, depending on get and getObject() on a probe. On
 * top of {@link StreamingPropertyInspector}, the probe from which samples is
 * taken is a periodically sampling probe. So depending in the
 * {@link #lastTime} and {@link #interval} and the {@link #periodLength} length
 * it decides when to print the values.
 */
public class ProbeElementStreamingPropertyInspector extends
        StreamingPropertyInspector {

    /**
     * Static and shared by all instances; at zero the time check reduces to lastTime <= time.
     */
    private static double periodLength = 0;

    public static void setPeriodLength(double pPL) {
        periodLength = pPL;
    }

    // #######################################################

    private String streamText;

    public ProbeElementStreamingPropertyInspector(Properties pProperties,
            int pIndex, Frame pParent, GUIState pSimulation) {
        super(pProperties, pIndex, pParent, pSimulation);
    }

    // #######################################################

    @Override
    public void updateInspector() {
        double time = simulation.state.schedule.time();

        /*
         * First it checks if the current time is valid (not negative and not
         * infinity) and at least about one scaled interval after the last
         * printed time.
         */
        if ((time >= Schedule.EPOCH) && (time < Schedule.AFTER_SIMULATION)
                && (lastTime <= (time - ((interval * periodLength) * .999)))) {
            // Updated before writing, so a writer failure still waits one scaled interval.
            // Interval 5 with period length 2 puts the next print 9.99 later.
            lastTime = time;

            /*
             * The value text is produced by a FileWriterCSV whose addText
             * method appends to the stream text instead of writing a file.
             */
            final ProbeValueProperties probeProps = ((ProbeValueProperties) properties);
            // Reset on each update; the anonymous writer below appends into this field.
            streamText = "";

            switch (probeProps.getProbeValueInfo(index).getType()) {
            // Multi-dimensional values start on their own line after the time stamp; other values
            // share its line.
            case CUBOID_dOUBLE:
            case MATRIX_dOUBLE:
                streamText += time + ":\n";
                break;
            default:
                streamText += time + ": ";
                break;
            }

            try {
                FileWriterCSV writer = new FileWriterCSV() {
                    @Override
                    public void addText(String pAdditionalText) {
                        streamText += pAdditionalText;
                    }
                };

                writer.writeValue(probeProps.getProbeValueInfo(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Other values print nothing, and CUSTOM or FILE print nothing while out is null.
            switch (streamingTo) {
            case CUSTOM:
            case FILE:
                if (out != null) {
                    out.println(streamText);
                }
                break;
            case WINDOW:
                area.append(streamText);
                area.append("\n");
                break;
            case STDOUT:
                System.out.println(properties.getObject() + "/"
                        + properties.getName(index) + "/" + streamText);
                break;
            }
        }
    }

}
