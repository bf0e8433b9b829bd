/*
 * Connects a SimStateXT to the MASON GUI and manages the diagram windows. At init it sets the
 * period length of the probe chart and stream inspectors and lets the subclass fill the diagram
 * list. At start it rebuilds the diagrams if the profiler setting changed and resets them; quit
 * closes them. The rest turns init values into inspector tabs: tabProperties selects and sorts the
 * InitValueInfos for one filter, and InitValueProperties shows them through their getters and
 * setters. Array values go through ElementsValue, one level per array dimension, and a changed
 * element is written back by copying the whole array and passing the copy to the setter.
 */
package sim.display;

import de.zenrara.lagom.annotations.MatrixDescription;
import de.zenrara.lagom.framework.FoundationBase;
import de.zenrara.lagom.toolbox.gui.DiagramBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValueInfo;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import sim.portrayal.Inspector;
import sim.portrayal.SimpleInspector;
import sim.portrayal.inspector.ProbeElementChartingPropertyInspector;
import sim.portrayal.inspector.ProbeElementStreamingPropertyInspector;
import sim.portrayal.inspector.TabbedInspector;
import sim.util.Propertied;
import sim.util.Properties;

/**
 * A MASON GUI state over a SimStateXT: it offers the init values of the foundation in inspector
 * tabs and opens the diagram windows.
 */
public abstract class GUIStateXT extends GUIState {

    protected FoundationBase foundation;
    protected ConsoleXT console;
    /**
     * Filled by addDiagrams, kept across runs, and emptied by quit.
     */
    protected List<DiagramBase> diagrams = new LinkedList<>();
    /**
     * Whether profiling was on when the diagrams were made (addDiagrams adds the profiler chart
     * only then).
     */
    private boolean diagramsWithProfiler;

    public GUIStateXT(SimStateXT pState) {
        super(pState);
        this.foundation = pState.getFoundation();
    }

    /**
     * @return an inspector shown on a tab "Results" of the console, or null
     */
    public abstract Inspector getResultInspector();

    protected abstract void addDiagrams(List<DiagramBase> pDiagrams);

    @Override
    public void init(Controller pController) {
        super.init(pController);
        // Static setters, so they act on every such inspector, not on this state alone.
        ProbeElementStreamingPropertyInspector.setPeriodLength(SimStateXT.PERIOD_LENGTH);
        ProbeElementChartingPropertyInspector.setPeriodLength(SimStateXT.PERIOD_LENGTH);
        // Recorded together with the call to addDiagrams, so start can tell whether the profiler
        // setting changed since.
        this.diagramsWithProfiler = this.foundation.useProfiler();
        addDiagrams(this.diagrams);
    }

    /**
     * Makes the diagrams anew, showing those that were shown.
     */
    private void rebuildDiagrams() {
        // Visibility is restored by diagram name, so a new diagram is shown when any old diagram
        // with the same name was visible.
        List<String> lShown = new ArrayList<>();
        for (DiagramBase lDiagram : this.diagrams) {
            if (lDiagram.getFrame().isVisible()) {
                lShown.add(lDiagram.getDiagramName());
            }
            lDiagram.quit();
        }
        this.diagrams.clear();
        this.diagramsWithProfiler = this.foundation.useProfiler();
        addDiagrams(this.diagrams);
        for (DiagramBase lDiagram : this.diagrams) {
            lDiagram.getFrame().setVisible(lShown.contains(lDiagram.getDiagramName()));
        }
    }

    @Override
    public void start() {
        // GUIState.start starts the model first, so isInitialized reflects this run. On failure
        // only a message is shown and the diagrams are neither rebuilt nor reset.
        super.start();
        SimStateXT lState = (SimStateXT) this.state;
        if (!lState.isInitialized()) {
            JOptionPane.showMessageDialog(null, lState.getInitError(), "Invalid parameters",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // For example, turning the profiler on between runs makes the diagram set differ, since
        // addDiagrams adds the profiler chart only when profiling is on.
        if (this.foundation.useProfiler() != this.diagramsWithProfiler) {
            rebuildDiagrams();
        }
        for (DiagramBase lDiagram : this.diagrams) {
            lDiagram.reset();
        }
    }

    @Override
    public void quit() {
        super.quit();
        for (DiagramBase lDiagram : this.diagrams) {
            lDiagram.quit();
        }
        this.diagrams.clear();
    }

    public List<DiagramBase> getDiagrams() {
        return this.diagrams;
    }

    public FoundationBase getFoundation() {
        return this.foundation;
    }

    // ===============================================================

    /**
     * Adds a tab with every init value whose inspector is the filter, ordered by their position
     * in the inspector.
     */
    public void addToTabbed(TabbedInspector pTabbed, InitValuesManager pIVM, String pTabName, String pFilter) {
        Properties lProperties = tabProperties(pIVM, pFilter);
        // The last argument is one more than the number of values, so all of them fit on a single
        // page.
        pTabbed.addInspector(new SimpleInspector(lProperties, this, null, lProperties.numProperties() + 1), pTabName);
    }

    /**
     * @return the init values whose inspector is the filter as properties, each marked as added
     *         to a tab
     */
    static Properties tabProperties(InitValuesManager pIVM, String pFilter) {
        List<InitValueInfo> lInfos = new ArrayList<>();
        for (InitValueInfo lInfo : pIVM.getInitValueInfos()) {
            if (lInfo.getTabFilter().equals(pFilter)) {
                lInfos.add(lInfo);
                // Marked during selection, so every value handed to a tab is flagged, whatever
                // happens to the tab afterwards.
                lInfo.setAddedToTab(true);
            }
        }
        // Collections.sort is stable, so values with equal positions keep the manager's order;
        // positions 2.0, 1.0, 1.0 give the two 1.0 values first in their original order.
        Collections.sort(lInfos, new Comparator<InitValueInfo>() {
            @Override
            public int compare(InitValueInfo pFirst, InitValueInfo pSecond) {
                return Double.compare(pFirst.getPosInInspector(), pSecond.getPosInInspector());
            }
        });
        return new InitValueProperties(lInfos);
    }

    public void addTabToTabbed(TabbedInspector pTabbed, Inspector pInspector, String pTabName) {
        pTabbed.addInspector(pInspector, pTabName);
    }

    /**
     * Init values as MASON properties: read-only ones can't be edited, except those with a domain
     * method, which are chosen from its list.
     */
    static class InitValueProperties extends Properties {

        private static final long serialVersionUID = 1L;

        private final List<InitValueInfo> infos;

        InitValueProperties(List<InitValueInfo> pInfos) {
            this.infos = pInfos;
        }

        @Override
        public boolean isVolatile() {
            // The list of values is fixed when the properties are made, so MASON need not ask
            // again.
            return false;
        }

        @Override
        public int numProperties() {
            return this.infos.size();
        }

        @Override
        public Object getValue(int pIndex) {
            // arrays are shown as their elements, see ElementsValue
            Object lValue = invokeGetter(this.infos.get(pIndex));
            // An empty path makes the ElementsValue stand for the whole array.
            return lValue != null && lValue.getClass().isArray() ? new ElementsValue(this.infos.get(pIndex), new int[0])
                    : lValue;
        }

        @Override
        public boolean isReadWrite(int pIndex) {
            // arrays and matrices are edited element by element in an inspector of their own
            return !isComposite(pIndex)
                    && (!this.infos.get(pIndex).isReadOnly() || this.infos.get(pIndex).getDomainMethod() != null);
        }

        @Override
        public String getName(int pIndex) {
            return this.infos.get(pIndex).getNameInUI();
        }

        @Override
        public String getDescription(int pIndex) {
            return this.infos.get(pIndex).getDescription();
        }

        @Override
        public Class getType(int pIndex) {
            return this.infos.get(pIndex).getField().getType();
        }

        @Override
        public Object getDomain(int pIndex) {
            try {
                // The domain method is looked up anew on each call; null when there is none. A
                // returned List becomes an array, and any other result is passed on unchanged.
                Object lDomain = this.infos.get(pIndex).getDomainMethod() == null ? null : this.infos.get(pIndex)
                        .getDomainMethod().invoke(this.infos.get(pIndex).getInstance());
                return lDomain instanceof List ? ((List<?>) lDomain).toArray() : lDomain;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected Object _setValue(int pIndex, Object pValue) {
            invokeSetter(this.infos.get(pIndex), pValue);
            // Reads back through the getter, so the inspector shows what the setter actually
            // stored.
            return getValue(pIndex);
        }
    }

    /**
     * Properties methods can't throw checked exceptions, so reflective failures are rethrown
     * unchecked, as in invokeSetter.
     */
    static Object invokeGetter(InitValueInfo pInfo) {
        try {
            return pInfo.invokeGetter();
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }

    static void invokeSetter(InitValueInfo pInfo, Object pValue) {
        try {
            pInfo.invokeSetter(pValue);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The elements of an array init value (or of a row of a matrix, given by the path) as
     * properties: a changed element is set on a copy of the whole value, which goes through the
     * setter. Rows and columns are named by the MatrixDescription of the value.
     */
    static class ElementsValue implements Propertied {

        private final InitValueInfo info;
        private final int[] path;

        ElementsValue(InitValueInfo pInfo, int[] pPath) {
            this.info = pInfo;
            this.path = pPath;
        }

        /**
         * Follows the indices from the outermost array inward, e.g. path {2} on a double[][] gives
         * row 2; an empty path returns the value itself.
         */
        private static Object walk(Object pValue, int[] pPath) {
            for (int lIndex : pPath) {
                pValue = Array.get(pValue, lIndex);
            }
            return pValue;
        }

        /**
         * Makes new arrays at every level but shares non-array elements, so the setter receives a
         * new object and the array held by the instance is not changed in place.
         */
        private static Object copy(Object pArray) {
            Object lCopy = Array.newInstance(pArray.getClass().getComponentType(), Array.getLength(pArray));
            for (int i = 0; i < Array.getLength(pArray); i++) {
                Object lElement = Array.get(pArray, i);
                Array.set(lCopy, i, lElement != null && lElement.getClass().isArray() ? copy(lElement) : lElement);
            }
            return lCopy;
        }

        Object getArray() {
            // Read through the getter on each call, so a value replaced by the setter is seen at
            // once.
            return walk(invokeGetter(this.info), this.path);
        }

        private String getElementName(int pIndex) {
            MatrixDescription lDescription = this.info.getField().getAnnotation(MatrixDescription.class);
            // Row names apply at the top level and column names below it. The annotation names a
            // public no-argument method of the instance that returns the names.
            String lGetter = lDescription == null ? "" : this.path.length == 0 ? lDescription.rowNames()
                    : lDescription.columnNames();
            try {
                return ((String[]) this.info.getInstance().getClass().getMethod(lGetter).invoke(this.info.getInstance()))[pIndex];
            } catch (Exception e) {
                // Any failure, including a missing annotation or a short name array, gives the
                // index as text, e.g. "3".
                return Integer.toString(pIndex);
            }
        }

        @Override
        public String toString() {
            // deepToString writes primitive arrays too when they are elements of an Object[]
            String lText = Arrays.deepToString(new Object[] { getArray() });
            // Strips the brackets of the wrapping array, e.g. "[[1.0, 2.0]]" becomes "[1.0, 2.0]".
            return lText.substring(1, lText.length() - 1);
        }

        @Override
        public Properties properties() {
            return new Properties() {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isVolatile() {
                    return false;
                }

                @Override
                public int numProperties() {
                    // Read through the getter each time, so the count follows the current array
                    // length.
                    return Array.getLength(getArray());
                }

                @Override
                public Object getValue(int pIndex) {
                    Object lElement = Array.get(getArray(), pIndex);
                    if (lElement != null && lElement.getClass().isArray()) {
                        // The path is extended by this index, e.g. row 1 of a matrix gets path
                        // {1}.
                        int[] lPath = Arrays.copyOf(path, path.length + 1);
                        lPath[path.length] = pIndex;
                        return new ElementsValue(info, lPath);
                    }
                    return lElement;
                }

                @Override
                public boolean isReadWrite(int pIndex) {
                    // Unlike top-level values, elements of a read-only value are never editable,
                    // even when it has a domain method.
                    return !isComposite(pIndex) && !info.isReadOnly();
                }

                @Override
                public String getName(int pIndex) {
                    return getElementName(pIndex);
                }

                @Override
                public Class getType(int pIndex) {
                    // The component type at this path, e.g. double for a row of a double[][].
                    return getArray().getClass().getComponentType();
                }

                @Override
                protected Object _setValue(int pIndex, Object pValue) {
                    // For example, changing element 2 of row 1 copies the whole matrix, sets
                    // [1][2] in the copy and passes the copy to the setter, which also sets
                    // setterWasCalled.
                    Object lCopy = copy(invokeGetter(info));
                    Array.set(walk(lCopy, path), pIndex, pValue);
                    invokeSetter(info, lCopy);
                    return getValue(pIndex);
                }
            };
        }
    }
}
