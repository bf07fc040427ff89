/*
 * The page lays out three rows: the mode radio buttons and a check box, then three text fields and
 * two buttons, then a table of the model's objects spanning the width. Settings holds the chosen
 * mode and the check-box state, and TableData mirrors the model's object array, re-reading it on
 * refresh. The controls' behaviour lives in separate listener classes that receive the page and
 * reach its private controls through the static accessors.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * The options of the statistics run: its mode, the values the mode takes
 * and the objects it runs on.
 */
public class OptionsPage extends JPanel {

    /** The options chosen on the page. */
    public static class Settings {
        private String mode;
        /**
         * Starts as FALSE rather than null, so getOptionSelected gives a value before the check
         * box is ever touched.
         */
        private Boolean optionSelected = Boolean.FALSE;

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public Boolean getOptionSelected() {
            return optionSelected;
        }

        public void setOptionSelected(Boolean optionSelected) {
            this.optionSelected = optionSelected;
        }
    }

    /** The objects of the wizard's model, one a row. */
    public static class TableData extends AbstractTableModel {
        private final WizardModel model;
        /**
         * Never null: refresh swaps a null array from the model for an empty one, so the table
         * shows 0 rows instead of failing.
         */
        private DatabaseObject[] rows = new DatabaseObject[0];

        TableData(WizardModel model) {
            this.model = model;
            // The model is read once here; later changes to it appear only after refresh and a
            // table event.
            refresh();
        }

        public void refresh() {
            // Fires no table event itself; callers such as ConfigPage call fireTableDataChanged
            // afterwards so the JTable redraws.
            rows = model.getObjects() == null ? new DatabaseObject[0] : model.getObjects();
        }

        public void reset() {
            // Empties the model's objects, not only the table, then re-reads them; it also fires
            // no event.
            model.setObjects(new DatabaseObject[0]);
            refresh();
        }

        public int getRowCount() {
            return rows.length;
        }

        public int getColumnCount() {
            // Column 0 is the object's owner and column 1 its name; getValueAt gives the name for
            // any column other than 0, and the headers are AbstractTableModel's default letters.
            return 2;
        }

        public Object getValueAt(int row, int column) {
            return column == 0 ? rows[row].getOwner() : rows[row].getName();
        }
    }

    private final Settings settings = new Settings();
    private final TableData tableData;
    private final JTable table;
    private final JRadioButton selectionModeButton = new JRadioButton();
    private final JRadioButton manualModeButton = new JRadioButton();
    private final JRadioButton alternateModeButton = new JRadioButton();
    private final JCheckBox optionCheckBox = new JCheckBox();
    private final JButton secondaryControl = new JButton();
    private final JButton resetButton = new JButton();
    private final JTextField firstField = new JTextField(6);
    private final JTextField secondField = new JTextField(6);
    private final JTextField thirdField = new JTextField(6);
    /**
     * Shared listener that only redoes the layout and repaints the page; other classes get it
     * through getUpdateListener.
     */
    private final ActionListener updateListener;

    public OptionsPage(WizardModel model) {
        tableData = new TableData(model);
        table = new JTable(tableData);
        updateListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                revalidate();
                repaint();
            }
        };
        setLayout(new GridBagLayout());
        // Grouping makes the three mode buttons mutually exclusive.
        ButtonGroup modes = new ButtonGroup();
        modes.add(selectionModeButton);
        modes.add(manualModeButton);
        modes.add(alternateModeButton);
        selectionModeButton.addActionListener(new SelectionModeListener(this));
        manualModeButton.addActionListener(new ManualModeListener(this));
        alternateModeButton.addActionListener(new AlternateModeListener(this));
        optionCheckBox.addActionListener(new CheckBoxSyncListener(this));
        secondaryControl.addActionListener(new RefreshTableListener(this));
        resetButton.addActionListener(new ResetTableListener(this));
        JComponent[] row = {selectionModeButton, manualModeButton, alternateModeButton, optionCheckBox};
        for (int i = 0; i < row.length; i++) {
            add(row[i], new GridBagConstraints(i, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        }
        // Row 1 holds the three text fields, 6 columns wide each, and the two buttons; the table
        // below spans all five columns and takes all extra space through its 1.0 weights.
        JComponent[] fields = {firstField, secondField, thirdField, secondaryControl, resetButton};
        for (int i = 0; i < fields.length; i++) {
            add(fields[i], new GridBagConstraints(i, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        }
        add(new JScrollPane(table), new GridBagConstraints(0, 2, 5, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // setSelected does not fire action listeners, so SelectionModeListener does not run here
        // and settings.mode stays null until a mode button is clicked.
        selectionModeButton.setSelected(true);
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Static accessors let classes in this package, such as the listeners, reach the page's
     * private fields.
     */
    static Settings getSettings(OptionsPage page) {
        return page.settings;
    }

    static TableData getTableData(OptionsPage page) {
        return page.tableData;
    }

    static JTable getTable(OptionsPage page) {
        return page.table;
    }

    static JRadioButton getSelectionModeButton(OptionsPage page) {
        return page.selectionModeButton;
    }

    static JRadioButton getManualModeButton(OptionsPage page) {
        return page.manualModeButton;
    }

    static JRadioButton getAlternateModeButton(OptionsPage page) {
        return page.alternateModeButton;
    }

    static JCheckBox getOptionCheckBox(OptionsPage page) {
        return page.optionCheckBox;
    }

    static JComponent getSecondaryControl(OptionsPage page) {
        return page.secondaryControl;
    }

    static JTextField getFirstField(OptionsPage page) {
        return page.firstField;
    }

    static JTextField getSecondField(OptionsPage page) {
        return page.secondField;
    }

    static JTextField getThirdField(OptionsPage page) {
        return page.thirdField;
    }

    static ActionListener getUpdateListener(OptionsPage page) {
        return page.updateListener;
    }
}
