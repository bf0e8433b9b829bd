package de.zenrara.lagom.toolbox.gui;

import de.zenrara.lagom.toolbox.Helpers;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeValueInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import sim.display.IPrePostPaintListener;
import sim.display.ProbeDisplayHandler;

public class ProbeBox extends Box implements IPrePostPaintListener {

    /**
     * Bit flags, combined with OR and tested with Helpers.flagIsSet; each needs a bit of its own.
     */
    public static final int RANGE_SUBBOX = 0x0001;
    public static final int MULTI_PARAMETER = 0x0002;
    public static final int LOG_RANGE_ALLOWED = 0x0004;
    public static final int HAS_GRID = 0x0008;
    public static final int VECTOR = 0x0010;
    /**
     * Unlike the flags above, these are plain codes compared with ==, not bits.
     */
    public static final int ADDREMOVEBUTTON_ADD = 0x0000;
    public static final int ADDREMOVEBUTTON_NOT_USED = 0x0001;
    public static final int ADDREMOVEBUTTON_REMOVE = 0x0002;

    public class UpdateParameterInfosActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent pEvent) {
            displayHandler.updateVariableInfos();
        }
    }

    /**
     * Holds both dropdown-boxes and handles the parameter- and color-sets.
     */
    public class ParameterBox extends Box implements Serializable {

        /**
         * Dropdown-box for selecting the graph agent parameters.
         */
        private final JComboBox parameterCombo = new JComboBox() {
            // Minimum 120, preferred 220 and maximum 350 pixels wide, all at the preferred height,
            // so BoxLayout can stretch or squeeze the combo within that range.
            public Dimension getMinimumSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = 120;
                return lRetVal;
            }

            @Override
            public Dimension getPreferredSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = 220;
                return lRetVal;
            }

            @Override
            public Dimension getMaximumSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = 350;
                return lRetVal;
            }
        };

        /**
         * Dropdown-box for selecting the agent parameter's color.
         */
        private final JComboBox colorCombo = new JComboBox() {
            @Override
            public Dimension getPreferredSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = 90;
                return lRetVal;
            }

            @Override
            public Dimension getMaximumSize() {
                // Maximum equals preferred, so the color combo stays 90 pixels wide.
                return getPreferredSize();
            }
        };

        /**
         * Sorted by UI name, and the combo is filled in this order. A combo index therefore equals
         * the position in values(), which setSelectedMethodByName relies on.
         */
        private final Map<String, Method> parameterMap = new TreeMap<>();

        /**
         * Insertion order is kept, so combo index i is the i-th color put in initColorCombo.
         */
        private final Map<String, Color> colorMap = new LinkedHashMap<>();

        private final int probeBoxFlags;

        public ParameterBox(int pProbeBoxFlags) {
            super(BoxLayout.X_AXIS);
            this.probeBoxFlags = pProbeBoxFlags;

            this.add(this.parameterCombo);
            this.parameterCombo.addActionListener(new UpdateParameterInfosActionListener());

            this.add(this.colorCombo);
            this.colorCombo.addActionListener(new UpdateParameterInfosActionListener());
        }

        void init() {
            // Colors are filled first, so when the parameter combo's first item fires the
            // listeners, the color combo already has a selection.
            initColorCombo();
            initParameterCombo();
        }

        private void initParameterCombo() {
            Method[] methods = ProbeBox.this.probeClass.getMethods();
            for (int i = 0; i < methods.length; i++) {

                // Only public methods declared in the probe class itself count; inherited getters
                // are skipped, and boxed types such as Double do not match.
                if (Helpers.flagIsSet(this.probeBoxFlags, VECTOR)) {
                    // possible getters for vectors
                    if (methods[i].getDeclaringClass().equals(ProbeBox.this.probeClass)
                            && (methods[i].getReturnType().equals(float[].class)
                                    || methods[i].getReturnType().equals(double[].class)
                                    || methods[i].getReturnType().equals(long[].class)
                                    || methods[i].getReturnType().equals(int[].class))) {
                        String lMethodName = methods[i].getName();
                        if (lMethodName.startsWith("get")) {
                            // Two getters with the same UI name keep only one entry; which one
                            // depends on the order of getMethods(), which is unspecified.
                            this.parameterMap.put(ProbeValueInfo.getNameInUI(methods[i]), methods[i]);
                        }
                    }

                } else {
                    // possible getters for numerical values
                    if (methods[i].getDeclaringClass().equals(ProbeBox.this.probeClass)
                            && (methods[i].getReturnType().equals(float.class) || methods[i].getReturnType().equals(
                                    double.class) || methods[i].getReturnType().equals(long.class) || methods[i]
                                            .getReturnType().equals(int.class))) {
                        String lMethodName = methods[i].getName();
                        if (lMethodName.startsWith("get")) {
                            this.parameterMap.put(ProbeValueInfo.getNameInUI(methods[i]), methods[i]);
                        }
                    }
                }
            }

            for (String lParameterName : this.parameterMap.keySet()) {
                // Adding the first item to an empty combo selects it and fires the combo's action
                // listeners.
                this.parameterCombo.addItem(lParameterName);
            }
        }

        private void initColorCombo() {
            this.colorMap.put("Yellow", Color.YELLOW);
            this.colorMap.put("Magenta", Color.MAGENTA);
            this.colorMap.put("Green", Color.GREEN);
            this.colorMap.put("Blue", new Color(80, 140, 250));
            this.colorMap.put("Pink", Color.PINK);
            this.colorMap.put("Orange", Color.ORANGE);
            this.colorMap.put("Hide Line", Color.BLACK);

            for (String lColorName : this.colorMap.keySet()) {
                this.colorCombo.addItem(lColorName);
            }
        }

        /**
         * Method to get the currently selected item.
         * 
         * @return the selected item
         */
        public Method getSelectedMethod() {
            // With no matching getters the combo is empty and the selection is null, and
            // TreeMap.get throws NullPointerException for a null key.
            return this.parameterMap.get(this.parameterCombo.getSelectedItem());
        }

        /**
         * Method to get the name of the currently selected getter without the
         * leading "get".
         * 
         * @return the name of the selected getter without "get"
         */
        public String getSelectedMethodName() {
            // Every value is a method whose name starts with "get", so dropping three characters
            // turns getPrice into "Price".
            return this.parameterMap.get(this.parameterCombo.getSelectedItem()).getName().substring(3);
        }

        /**
         * Method to set the currently selected item.
         */
        public void setSelectedMethodByName(String pName) {
            // Matches the getter name without "get", as written by storeState, not the UI name. If
            // nothing matches, the position ends at the item count. The assert catches that only
            // with assertions on; otherwise setSelectedIndex throws IllegalArgumentException.
            int lPositionInMap = 0;
            for (Method lMethod : this.parameterMap.values()) {
                if (lMethod.getName().substring(3).equals(pName)) {
                    break;
                }
                lPositionInMap++;
            }
            assert lPositionInMap < this.parameterCombo.getItemCount();
            // Changing the selection fires the combo's action listener, which calls
            // updateVariableInfos.
            this.parameterCombo.setSelectedIndex(lPositionInMap);
        }

        public Method getGetterMethod(int pIndex) {
            // The index wraps around: with 5 getters, index 7 selects item 2. An empty combo makes
            // the modulo divide by zero. The visible selection changes and fires the listener.
            this.parameterCombo.setSelectedIndex(pIndex % this.parameterCombo.getItemCount());
            return getSelectedMethod();

        }

        /**
         * Method to get the currently selected color.
         * 
         * @return The currently selected color
         */
        public Color getSelectedColor() {
            return this.colorMap.get(this.colorCombo.getSelectedItem());
        }

        /**
         * Method to get a specific color from the color dropdown-box.
         * 
         * @param pIndex
         *            The index of the color that is wanted
         * 
         * @return The color that is requested
         */
        public Color getColor(int pIndex) {
            // Seven colors, so index 9 selects index 2, Green, and indexes 0 and 7 both give
            // Yellow. The combo's visible selection changes as a side effect.
            this.colorCombo.setSelectedIndex(pIndex % this.colorCombo.getItemCount());
            return getSelectedColor();
        }
    }

    /**
     * Holds the rang-selection parts of each ProbeGraphDisplay.
     */
    public class RangeBox extends Box {

        /**
         * Action command of the min and max text fields.
         */
        private static final String MINMAX_FIELD_ACTION_COMMAND = "minMaxAction";

        /**
         * Listens for changes that should update the display.
         */
        public class RangeBoxActionsListener extends UpdateParameterInfosActionListener implements FocusListener {

            @Override
            public void actionPerformed(ActionEvent pE) {
                // Only the min/max fields carry this command, while toggle buttons report their
                // label text. So only Enter in a field turns automatic updating off.
                String lActionCommand = pE.getActionCommand();
                if (lActionCommand.equals(MINMAX_FIELD_ACTION_COMMAND)) {
                    RangeBox.this.autoUpdate.setSelected(false);
                }
                // The include-zero button is usable only while automatic updating is on.
                RangeBox.this.inclZero.setEnabled(RangeBox.this.autoUpdate.isSelected());
                super.actionPerformed(pE);
            }

            @Override
            public void focusGained(FocusEvent pE) {
            }

            @Override
            public void focusLost(FocusEvent pE) {
                // Auto stays on only if both fields still parse to the values last written by
                // setMinValue and setMaxValue.
                if (RangeBox.this.autoUpdate.isSelected()) {
                    // If the user modified one of the value of the min or max
                    // range manually, automatic update is stopped
                    RangeBox.this.autoUpdate.setSelected(fieldsAreMinMax());
                    RangeBox.this.inclZero.setEnabled(RangeBox.this.autoUpdate.isSelected());
                }
                displayHandler.updateVariableInfos();
            }

            /**
             * This check is here so when pressing f.i. "Enter" on an unchanged
             * min/max field, the reactivation of the checkbox will not be
             * undone. To undo this, the user must change the modify the value
             * of the text box.
             * 
             * @return Whether the fields match the last set min and max
             *         values.
             */
            private boolean fieldsAreMinMax() {
                // Exact double comparison. Before the first setMinValue/setMaxValue the last
                // values are NaN, which equals nothing, so this returns false. Unparsable field
                // text throws NumberFormatException.
                if (RangeBox.this.getMinValue() == RangeBox.this.lastSetMinValue
                        && RangeBox.this.getMaxValue() == RangeBox.this.lastSetMaxValue) {
                    return true;
                }
                return false;
            }
        }

        /**
         * The textfield for the minimum value.
         */
        private final JTextField minValueText = new JTextField("-1e10", 6) {
            // Fixed 66 pixels: minimum, preferred and maximum are all the same.
            @Override
            public Dimension getPreferredSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = 66;
                return lRetVal;
            }

            @Override
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }

            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };

        /**
         * The textfield for the maximum value.
         */
        private final JTextField maxValueText = new JTextField("1e10", 6) {
            @Override
            public Dimension getPreferredSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = 66;
                return lRetVal;
            }

            @Override
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }

            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };

        /**
         * The toggle button for the log display.
         */
        private final JToggleButton log = new JToggleButton("Log") {
            @Override
            public Dimension getPreferredSize() {
                Dimension lRetVal = super.getPreferredSize();
                // The label's own width plus 60 pixels of padding, at the button's preferred
                // height. The minimum equals it, so BoxLayout never shrinks the button.
                lRetVal.width = new JLabel("Log").getMinimumSize().width + 60;
                return lRetVal;
            }

            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };

        /**
         * The toggle button to show the grid.
         */
        private final JToggleButton grid = new JToggleButton("Grid") {
            @Override
            public Dimension getPreferredSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = new JLabel("Grid").getMinimumSize().width + 60;
                return lRetVal;
            }

            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };

        /**
         * The toggle button for the automatic min/max update.
         */
        private final JToggleButton autoUpdate = new JToggleButton("Auto") {
            @Override
            public Dimension getPreferredSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = new JLabel("Auto").getMinimumSize().width + 60;
                return lRetVal;
            }

            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };

        /**
         * Shall the zero value be included in the min/max bounds?
         */
        private final JToggleButton inclZero = new JToggleButton("0-") {

            @Override
            public Dimension getPreferredSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = 60;
                return lRetVal;
            }

            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };

        /**
         * NaN makes the first setMinValue/setMaxValue always write the field, since NaN != x holds
         * for every x.
         */
        private double lastSetMinValue = Double.NaN;
        private double lastSetMaxValue = Double.NaN;

        public RangeBox(int pProbeBoxFlags) {
            super(BoxLayout.X_AXIS);

            add(this.inclZero);
            // Each component gets its own listener instance; the listener keeps no state, so all
            // instances behave alike.
            this.inclZero.addActionListener(new RangeBoxActionsListener());
            add(new JLabel("Min:"));
            add(this.minValueText);
            this.minValueText.addActionListener(new RangeBoxActionsListener());
            // Text fields react both to Enter and to losing focus.
            this.minValueText.addFocusListener(new RangeBoxActionsListener());
            this.minValueText.setActionCommand(MINMAX_FIELD_ACTION_COMMAND);

            add(new JLabel(" Max:"));
            add(this.maxValueText);
            this.maxValueText.addActionListener(new RangeBoxActionsListener());
            this.maxValueText.addFocusListener(new RangeBoxActionsListener());
            this.maxValueText.setActionCommand(MINMAX_FIELD_ACTION_COMMAND);

            add(this.autoUpdate);
            this.autoUpdate.addActionListener(new RangeBoxActionsListener());
            // setSelected fires no action event, so the listener does not run here. inclZero keeps
            // its default enabled state, which matches auto being on.
            this.autoUpdate.setSelected(true);

            // Without this flag the log button is never shown, but isLog still reports its state:
            // false unless setLog was called.
            if (Helpers.flagIsSet(pProbeBoxFlags, LOG_RANGE_ALLOWED)) {
                add(this.log);
                this.log.addActionListener(new RangeBoxActionsListener());
            }

            if (Helpers.flagIsSet(pProbeBoxFlags, HAS_GRID)) {
                add(this.grid);
                this.grid.addActionListener(new RangeBoxActionsListener());
            }
        }

        /**
         * Method to get the minimum value from the textfield.
         * 
         * @return The minimum value
         */
        public double getMinValue() {
            // Text that does not parse as a double, including an empty field, throws
            // NumberFormatException. The initial text gives -1e10.
            return Double.valueOf(this.minValueText.getText());
        }

        /**
         * Method to get the maximum value from the textfield.
         * 
         * @return The maximum value
         */
        public double getMaxValue() {
            return Double.valueOf(this.maxValueText.getText());
        }

        /**
         * Method to get the value of the checkbox which trigger if the
         * minimum/maximum values shall be updated automatically. This means,
         * that the updates will change these two values by taking acount the
         * field's values when the updates are made.
         * 
         * @return The value of the checkbox
         */
        public boolean getAutoUpdateMinMax() {
            return this.autoUpdate.isSelected();
        }

        /**
         * Method to set the selection of the checkbox which trigger if updates
         * should disable the automatic update of the minimum/maximum values.
         * 
         * @param pAutoUpdate
         *            Describes if the checkbox should be set or not
         */
        public void setAutoUpdateMinMax(boolean pAutoUpdate) {
            this.autoUpdate.setSelected(pAutoUpdate);
            // Keeps the include-zero button enabled exactly when auto is on, as the listener does.
            this.inclZero.setEnabled(pAutoUpdate);
        }

        /**
         * Method to set the minimum value in the textfield.
         * 
         * @param pMinValue
         *            The new value for the minimum
         */
        public void setMinValue(double pMinValue) {
            // Equal values are skipped, so a manual edit survives repeated postPaint calls until
            // the variable's value changes. A NaN argument never compares equal and rewrites the
            // field every time.
            if (pMinValue != this.lastSetMinValue) {
                this.lastSetMinValue = pMinValue;
                this.minValueText.setText(Helpers.formatScentific(pMinValue,
                        ProbeBox.this.variableInfo.getNumCoefficientDecimals()));
            }
        }

        /**
         * Method to set the maximum value in the textfield.
         * 
         * @param pMaxValue
         *            The new value for the maximum
         */
        public void setMaxValue(double pMaxValue) {
            if (pMaxValue != this.lastSetMaxValue) {
                this.lastSetMaxValue = pMaxValue;
                this.maxValueText.setText(Helpers.formatScentific(pMaxValue,
                        ProbeBox.this.variableInfo.getNumCoefficientDecimals()));
            }
        }

        public void setLog(boolean pLog) {
            this.log.setSelected(pLog);
        }

        /**
         * @return Whether logarithmic display is active or not
         */
        public boolean isLog() {
            return this.log.isSelected();
        }

        /**
         * Method to check if the includeZero-checkbox is set.
         * 
         * @return Wether the includeZero-checkbox is set or not
         */
        public boolean getInclZero() {
            return this.inclZero.isSelected();
        }

        public void setGrid(boolean pGrid) {
            this.grid.setSelected(pGrid);
        }

        /**
         * @return Whether grid display is active or not
         */
        public boolean hasGrid() {
            return this.grid.isSelected();
        }
    }

    /**
     * Holds the button to append or remove ProbeBoxes.
     */
    public class AddRemoveBox extends Box {

        /**
         * The button to append or remove a ProbeBox, depending on
         * addRemoveButtonFunction.
         */
        private final JButton addRemoveButton = new JButton("name not set") {
            @Override
            public Dimension getPreferredSize() {
                Dimension lRetVal = super.getPreferredSize();
                lRetVal.width = 104;
                return lRetVal;
            }

            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };

        /**
         * Starts at 0, which is ADDREMOVEBUTTON_ADD, so a click appends even while the label still
         * reads "name not set".
         */
        private int addRemoveButtonFunction;

        public AddRemoveBox() {
            super(BoxLayout.X_AXIS);

            // NOTE: The button contains an action listener, so there isn't one
            // on the ProbeGraphDisplay. The button's listener
            // just doesn't respond, if there must not be any removal.
            add(this.addRemoveButton);
            this.addRemoveButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent pEvent) {
                    // NOT_USED and any unknown code do nothing on click.
                    if (AddRemoveBox.this.addRemoveButtonFunction == ProbeBox.ADDREMOVEBUTTON_ADD) {
                        displayHandler.addAdditionalProbeBox();
                    } else if (AddRemoveBox.this.addRemoveButtonFunction == ProbeBox.ADDREMOVEBUTTON_REMOVE) {
                        displayHandler.removeLastProbeBox();
                    }
                }
            });
        }

        /**
         * Change the plus/minus-button functionality according to parameter.
         * 
         * @param pFunction
         *            1 for not existing plus/minus-button, 0 for plus-button
         *            for adding new display-sets, 2 for minus-button for
         *            removing display-set
         */
        public void changeAddRemoveButtonFunction(int pFunction) {
            this.addRemoveButtonFunction = pFunction;
            switch (pFunction) {
            case ProbeBox.ADDREMOVEBUTTON_ADD:
                // Change the button to add new display-sets when it's pressed.
                this.addRemoveButton.setText("Append");
                this.addRemoveButton.setEnabled(true);
                break;
            case ProbeBox.ADDREMOVEBUTTON_NOT_USED:
                // Change the button to get invisible (aka: not existing)
                this.addRemoveButton.setText("            ");
                this.addRemoveButton.setEnabled(false);
                break;
            case ProbeBox.ADDREMOVEBUTTON_REMOVE:
                // Change the button to get an remove button
                this.addRemoveButton.setText("Remove");
                this.addRemoveButton.setEnabled(true);
                break;
            // Other codes are stored but leave the button's text and enabled state unchanged.
            default:
                break;
            }
        }
    }

    private final AddRemoveBox addRemoveBox;

    /**
     * Stays null unless RANGE_SUBBOX is set; the range getters and postPaint then throw
     * NullPointerException.
     */
    private RangeBox rangeBox;

    private final ParameterBox parameterBox;

    private final Class<?> probeClass;

    private ProbeDisplayHandler displayHandler;

    private VariableInfoAndValueBase variableInfo;

    /**
     * @param pProbeClass
     *            the Probe-Class containing the method to probe
     * @param pProbeBoxFlags
     *            the necessary elements for this ProbeBox
     */
    public ProbeBox(Class<?> pProbeClass, int pProbeBoxFlags, ProbeDisplayHandler pDH,
            VariableInfoAndValueBase pVariableInfo) {
        super(BoxLayout.X_AXIS);
        // Always created, but added to the layout only with MULTI_PARAMETER;
        // changeAddRemoveButtonFunction works on it either way.
        this.addRemoveBox = new AddRemoveBox();

        this.probeClass = pProbeClass;
        // Must be set before parameterBox.init(): filling the empty combos selects their first
        // items and fires listeners that call displayHandler.
        this.displayHandler = pDH;
        this.variableInfo = pVariableInfo;

        this.parameterBox = new ParameterBox(pProbeBoxFlags);
        add(this.parameterBox);
        // Initialized after adding the ParameterBox; it reads the probe class
        // of this ProbeBox.
        this.parameterBox.init();

        if (Helpers.flagIsSet(pProbeBoxFlags, RANGE_SUBBOX) || Helpers.flagIsSet(pProbeBoxFlags, MULTI_PARAMETER)) {
            // Glue pushes the range and add/remove boxes to the right edge.
            add(Box.createHorizontalGlue());
        }

        // Make checks for the flags and add the wanted layouts when they are
        // wanted.
        if (Helpers.flagIsSet(pProbeBoxFlags, RANGE_SUBBOX)) {
            this.rangeBox = new RangeBox(pProbeBoxFlags);
            add(this.rangeBox);
            if (Helpers.flagIsSet(pProbeBoxFlags, MULTI_PARAMETER)) {
                // A second glue splits free space between the range box and the add/remove box.
                add(Box.createHorizontalGlue());
            }
        }

        if (Helpers.flagIsSet(pProbeBoxFlags, MULTI_PARAMETER)) {
            add(this.addRemoveBox);
        }

    }

    void init(Object pProbe) {
        this.parameterBox.init();
    }

    /**
     * Method to get the method that was selected in the first dropdown-box. The
     * method returns this method as shown in the Java-documentation.
     * 
     * @return The method selected in the JComboBox
     * @see java.lang.reflect.Method
     */
    public Method getSelectedMethod() {
        return this.parameterBox.getSelectedMethod();
    }

    /**
     * Method to get the color that is selected in the secont dropdown-box.
     * 
     * @return The color selected in the second dropdown-box
     */
    public Color getSelectedColor() {
        return this.parameterBox.getSelectedColor();
    }

    /**
     * Method to change the Add/Remove-button's functionality according to it's
     * parameter.
     * 
     * @param pFunction
     *            as in the method to change the button's function.
     */
    public void changeAddRemoveButtonFunction(int pFunction) {
        this.addRemoveBox.changeAddRemoveButtonFunction(pFunction);
    }

    /**
     * Method to get the minimum value from the textfield in the second row.
     * 
     * @return The minimum given by the user
     * 
     * @throws NullPointerException
     *             When there is no rangeBox, because the RANGE_SUBBOX flag
     *             is not set.
     */
    public double getMinValue() {
        return this.rangeBox.getMinValue();
    }

    /**
     * Method to get the maximum value from the textfield in the second row.
     * 
     * @return The maximum
     * 
     * @throws NullPointerException
     *             When there is no rangeBox, because the RANGE_SUBBOX flag
     *             is not set.
     */
    public double getMaxValue() {
        return this.rangeBox.getMaxValue();
    }

    /**
     * Method to get the value of the checkbox which trigger if the
     * minimum/maximum values shall be updated automatically. This means, that
     * the updates will change these two values by taking acount the field's
     * values when the updates are made.
     * 
     * @return The value of this checkbox
     * 
     * @throws NullPointerException
     *             When there is no rangeBox, because the RANGE_SUBBOX flag
     *             is not set.
     */
    public boolean getAutoUpdateMinMax() {
        return this.rangeBox.getAutoUpdateMinMax();
    }

    /**
     * @return Whether or not zero shall be included in the min/max range.
     */
    public boolean getInclZero() {
        // Needs RANGE_SUBBOX like the other range getters; otherwise rangeBox is null.
        return this.rangeBox.getInclZero();
    }

    /**
     * Method to get whether logarithmical-displays are wanted or not.
     * 
     * @return The state of the log toggle button
     * 
     * @throws NullPointerException
     *             When there is no rangeBox, because the RANGE_SUBBOX flag
     *             is not set.
     */
    public boolean isLog() {
        return this.rangeBox.isLog();
    }

    /**
     * Method to get whether a grid is wanted or not.
     * 
     * @return The state of the grid toggle button
     * 
     * @throws NullPointerException
     *             When there is no rangeBox, because the RANGE_SUBBOX flag
     *             is not set.
     */
    public boolean hasGrid() {
        return this.rangeBox.hasGrid();
    }

    @Override
    public void prePaint() {
        /* not used */
    }

    /**
     * After painting, writes the current min/max of the variable info to the
     * text fields.
     */
    @Override
    public void postPaint() {
        // Runs after every paint and needs rangeBox, so it works only for boxes built with
        // RANGE_SUBBOX.
        this.rangeBox.setMinValue(this.variableInfo.getMinValue());
        this.rangeBox.setMaxValue(this.variableInfo.getMaxValue());
    }

    public void setVariableInfo(VariableInfoSingleValue pVariableInfo) {
        this.variableInfo = pVariableInfo;
    }

    public VariableInfoAndValueBase getVariableInfo() {
        return this.variableInfo;
    }

    public Color getColorAtIndex(int pIndex) {
        return this.parameterBox.getColor(pIndex);
    }

    public Method getGetterMethodAtIndex(int pIndex) {
        return this.parameterBox.getGetterMethod(pIndex);
    }

    public void setDisplayHandler(ProbeDisplayHandler pProbeDisplayHandler) {
        this.displayHandler = pProbeDisplayHandler;
    }

    /**
     * Writes the variable info and the selected getter name to the stream.
     * 
     * @param pStream
     * @throws IOException
     */
    public void storeState(ObjectOutputStream pStream) throws IOException {
        // restoreState reads these two objects in this order; keep both methods in step.
        pStream.writeObject(this.variableInfo);
        pStream.writeObject(this.parameterBox.getSelectedMethodName());
    }

    /**
     * Reads object from the stream.
     * 
     * @param pStream
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void restoreState(ObjectInputStream pStream) throws IOException, ClassNotFoundException {
        // The restored info gets the value updater the current one had, so variableInfo must be
        // non-null before restoring.
        IVariableInfoValueUpdater lVIVU = this.variableInfo.getValueUpdater();
        this.variableInfo = (VariableInfoAndValueBase) pStream.readObject();
        this.variableInfo.setValueUpdater(lVIVU);

        // Without RANGE_SUBBOX there are no fields to refill; only the info and the selected
        // getter are restored.
        if (rangeBox != null){
            this.rangeBox.setAutoUpdateMinMax(this.variableInfo.isAutoUpdateMinMax());
            this.rangeBox.setMinValue(this.variableInfo.getMinValue());
            this.rangeBox.setMaxValue(this.variableInfo.getMaxValue());
            this.rangeBox.setGrid(this.variableInfo.isShowGrid());
            this.rangeBox.setLog(this.variableInfo.isShowLog());
        }
        
        // Selecting fires the combo listener, which already calls updateVariableInfos. The call
        // below runs it once more after all state is in place.
        parameterBox.setSelectedMethodByName((String) pStream.readObject());
        displayHandler.updateVariableInfos();
    }
}
