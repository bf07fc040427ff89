/*
 * Swing panel that edits data-manager import options as a ParameterGroupEditor. The constructor
 * sizes the separator field and builds a grid layout with three stacked sections. groupActivated
 * copies the static DataManagerParameterGroup parameters and the CSV separator option into the
 * widgets and then sets the activated flag. applyChanges writes the widgets back, and
 * groupDeactivated calls it only while that flag is set. The row limit is stored as one signed
 * int: its size is the spinner value, and a negative sign records that the checkbox was off.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;
import com.alvino.ifxstudio.options.GeneralOptions;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ImportOptionsPanel extends JPanel implements ParameterGroupEditor {
    private static final String EMPTY = "";

    TitledBorder defaultTitledBorder;

    JPanel outerPanel = new JPanel();

    BorderLayout outerLayout = new BorderLayout();

    GridBagLayout outerGridLayout = new GridBagLayout();

    JPanel settingsPanel = new JPanel();

    GridBagLayout settingsGridLayout = new GridBagLayout();

    JLabel titleLabel = new JLabel();

    JTextField valueField = new JTextField();

    JLabel spinLabel = new JLabel();

    SpinEditField spinner = new SpinEditField();

    JCheckBox checkBox = new JCheckBox();

    /**
     * Set only after groupActivated has finished without an exception, and cleared after changes
     * are applied. It keeps groupDeactivated from writing widgets that were never loaded.
     */
    boolean activated = false;

    Border etchedBorder;

    JPanel lowerPanel = new JPanel();

    Border lowerBorder;

    TitledBorder sectionBorder;

    Border compositeBorder;

    Border spareBorder;

    GridBagLayout lowerGridLayout = new GridBagLayout();

    private final JTextArea hintArea = new HintTextArea();

    /**
     * The combo's item order matters, because its selected index is stored directly in
     * limitParameter.
     */
    private final JComboBox modeCombo = new JComboBox(new String[]{unscramble(""), unscramble(""), unscramble("")});

    /**
     * ImportOptionsPanel constructor
     */
    public ImportOptionsPanel() {
        super();
        // Field initializers, including separatorField declared further down, have all run before
        // this body starts, so the field is not null here.
        if (!DataItem.debug) {
            if (GUIDefaults.isWindowsLargeFont()) {
                // Large Windows fonts get a 75-pixel-wide field at the GUI default height;
                // otherwise the field is 55 by 20.
                separatorField.setMinimumSize(new Dimension(75, GUIDefaults.getFieldHeight()));
                separatorField.setPreferredSize(new Dimension(75, GUIDefaults.getFieldHeight()));
            } else {
                separatorField.setMinimumSize(new Dimension(55, 20));
                separatorField.setPreferredSize(new Dimension(55, 20));
            }
        } else {
            separatorField.setPreferredSize(new Dimension(55, 20));
        }
        separatorField.setColumns(10);
        try {
            // Any exception from the layout is only printed, so the panel may be left partly
            // built.
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // The default field height of 21 is replaced by the GUI default height when large Windows
        // fonts are on.
        int fieldHeight = 21;
        if (GUIDefaults.isWindowsLargeFont()) {
            fieldHeight = GUIDefaults.getFieldHeight();
        }
        defaultTitledBorder = new TitledBorder(""); // NON-NLS
        etchedBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                unscramble(""));
        lowerBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                unscramble(""));

        setLayout(outerLayout);
        // Rows 0 and 1 hold the settings and lower panels at their natural height; row 2, the CSV
        // panel, takes any extra vertical space.
        outerGridLayout.rowWeights = new double[]{0.0, 0.0, 1.0};
        outerGridLayout.columnWeights = new double[]{1.0, 0.0};
        outerPanel.setLayout(outerGridLayout);
        settingsPanel.setBorder(etchedBorder);

        // Row 3, the hint area, absorbs the extra height. Row 0 is empty; the title, value field
        // and mode combo sit in rows 1, 2 and 4.
        settingsGridLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0};
        settingsGridLayout.columnWeights = new double[]{1.0};
        settingsPanel.setLayout(settingsGridLayout);

        titleLabel.setText(unscramble(""));
        valueField.setMinimumSize(new Dimension(63, fieldHeight));
        valueField.setPreferredSize(new Dimension(64, fieldHeight));
        spinLabel.setText(unscramble(""));
        checkBox.setText(unscramble(""));
        spinner.setMinimumSize(new Dimension(120, fieldHeight));
        spinner.setPreferredSize(new Dimension(120, fieldHeight));
        // The spinner allows 0 up to Integer.MAX_VALUE, so negating the value in applyChanges
        // always fits in an int.
        spinner.setMinimumValue(0L);
        spinner.setMaximumValue(2147483647L);
        spinner.setText(EMPTY);
        lowerPanel.setBorder(lowerBorder);
        lowerPanel.setLayout(lowerGridLayout);
        add(outerPanel, unscramble(""));
        outerPanel.add(settingsPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        outerPanel.add(lowerPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        lowerPanel.add(spinLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(15, 10, 0, 5), 0, 0));
        // The checkbox spans both columns, and its weighty of 1 pushes the spinner row to the top
        // of the lower panel.
        lowerPanel.add(checkBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        lowerPanel.add(spinner,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(15, 0, 5, 0), 0, 0));
        settingsPanel.add(valueField, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0));
        settingsPanel.add(titleLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 0), 0, 0));

        final GridBagConstraints cons = new GridBagConstraints();
        cons.insets = new Insets(5, 5, 5, 0);
        cons.fill = GridBagConstraints.BOTH;
        cons.gridx = 0;
        cons.gridy = 3;
        settingsPanel.add(hintArea, cons);
        hintArea.setText(unscramble(""));

        final GridBagConstraints cons2 = new GridBagConstraints();
        cons2.anchor = GridBagConstraints.WEST;
        cons2.insets = new Insets(0, 5, 10, 5);

        cons2.gridx = 0;
        cons2.gridy = 4;
        settingsPanel.add(modeCombo, cons2);

        final GridBagConstraints cons3 = new GridBagConstraints();
        cons3.insets = new Insets(5, 0, 0, 0);
        // ipady adds 20 pixels to the CSV panel's height.
        cons3.ipady = 20;
        cons3.anchor = GridBagConstraints.NORTHWEST;
        cons3.gridwidth = 2;
        cons3.fill = GridBagConstraints.HORIZONTAL;
        cons3.gridx = 0;
        cons3.gridy = 2;
        csvPanel.setBorder(ServerStudioUtils.createTitledBorder(unscramble("")));
        outerPanel.add(csvPanel, cons3);

        GridBagLayout csvLayout = new GridBagLayout();
        csvPanel.setLayout(csvLayout);

        final GridBagConstraints cons4 = new GridBagConstraints();
        cons4.insets = new Insets(2, 15, 0, 5);
        cons4.anchor = GridBagConstraints.NORTHWEST;
        cons4.gridx = 0;
        cons4.gridy = 0;
        csvPanel.add(separatorLabel, cons4);

        final GridBagConstraints cons5 = new GridBagConstraints();
        cons5.weightx = 1;
        cons5.insets = new Insets(0, 0, 10, 0);
        cons5.anchor = GridBagConstraints.NORTHWEST;
        cons5.gridx = 1;
        cons5.gridy = 0;
        csvPanel.add(separatorField, cons5);

    }

    /**
     * Method component
     *
     * @return JComponent
     */
    public JComponent component() {
        // The panel itself is the editor component.
        return this;
    }

    /**
     * Method groupActivated
     *
     * @param group ParameterGroup
     */
    public void groupActivated(ParameterGroup group) {
        try {

            String value = DataManagerParameterGroup.nameParameter.convertToString();
            // A null name leaves whatever text the field already holds.
            if (value != null) {
                valueField.setText(value);
            }

            int numRows = DataManagerParameterGroup.maxRowsParameter.intValue();
            // The sign of the stored limit is dropped here; the checkbox below recovers it from
            // whether the limit is positive.
            spinner.setValue(Math.abs(numRows));
            value = DataManagerParameterGroup.maxRowsParameter.intValue() > 0 ? unscramble("")
                    : unscramble("");
            if (value != null) {
                checkBox.setSelected(unscramble("").equals(value));
            }
            // The spinner's enabled state is set from the checkbox at this point.
            spinner.setEnabled(checkBox.isSelected());

            // An index outside the combo's range throws, which skips the rest of this block and
            // leaves activated false.
            getModeCombo().setSelectedIndex(DataManagerParameterGroup.limitParameter.intValue());

            getSeparatorField().setText(GeneralOptions.csvSeparator.getString());

            activated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method applyChanges
     *
     * @param group ParameterGroup
     */
    public void applyChanges(ParameterGroup group) {
        // parms is used only in the recovery path below.
        ConfigurationParameter parms[] = group.getItems();
        try {

            DataManagerParameterGroup.nameParameter.setValue(valueField.getText());
            if (!DataItem.debug) {
                if (!checkBox.isSelected()) {
                    // For example, a spinner value of 500 with the box cleared is stored as -500,
                    // and groupActivated shows 500 again with the box cleared.
                    DataManagerParameterGroup.maxRowsParameter.setValue(-(int) spinner.getValue());
                } else {
                    DataManagerParameterGroup.maxRowsParameter.setValue((int) spinner.getValue());
                }
            }
            // In debug mode the limit is always stored negative, whatever the checkbox shows.
            if (DataItem.debug) {
                DataManagerParameterGroup.maxRowsParameter.setValue(-(int) spinner.getValue());
            }
            DataManagerParameterGroup.limitParameter.setValue(getModeCombo().getSelectedIndex());
            if (!DataItem.debug) {
                // A blank separator leaves the existing CSV separator option unchanged; in debug
                // mode it is never written.
                if (!ServerStudioUtils.isEmpty(getSeparatorField().getText())) {
                    GeneralOptions.csvSeparator.setValue(getSeparatorField().getText());
                }
            }
            activated = false;

        } catch (Exception e) {
            try {
                // If any write fails, the group's first parameter is reset to its default, and a
                // failure of that reset is ignored.
                parms[0].setValue(parms[0].defaultValue());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Method cancelChanges
     *
     * @param group ParameterGroup
     */
    public void cancelChanges(ParameterGroup group) {
    }

    /**
     * Method groupDeactivated
     *
     * @param group ParameterGroup
     */
    public void groupDeactivated(ParameterGroup group) {
        // Changes are applied only after a successful groupActivated with no apply since;
        // otherwise deactivating writes nothing.
        if (!activated) {
            return;
        }

        applyChanges(group);
        activated = false;
    }

    protected JComboBox getModeCombo() {
        return modeCombo;
    }

    /**
     * Although declared after the methods, these fields are initialized before the constructor
     * body runs.
     */
    private final JPanel csvPanel = new JPanel();

    private final JLabel separatorLabel = new JLabel(unscramble(""));

    private final JTextField separatorField = new JTextField();

    protected JTextField getSeparatorField() {
        return separatorField;
    }

    /**
     * Decodes a scrambled string by XOR-ing each char with a rotating five-value key.
     */
    private static String unscramble(String in) {
        final char bytes[] = in.toCharArray();
        int n = bytes.length;
        int i = 0;
        // Same scheme as the settings class but with its own key cycle. For example, index 3 uses
        // 3 % 5 = 3 and so key 97.
        while (i < n) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 92;
                    break;
            }
            bytes[i] ^= key;
            i++;
        }
        return new String(bytes);
    }
}
