/*
 * Copies the filter's criteria into a two-column table model, so that the table, its editors and
 * the tool buttons change only that model. The filter changes only when OK writes the rows back
 * into it and calls saveFilter. The disable box switches the table and tool buttons on and off,
 * and the value list reads the folder's children through the filter. The dialog is modal: the
 * caller shows it, then reads isConfirmed to learn whether OK was pressed.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilterProperty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Edits the filter of an explorer folder: a table of criteria (a property and
 * its value), the choice of a value from the folder's objects, and a switch
 * that disables the filter. OK puts the criteria into the filter and saves it.
 */
public class FilterDialog extends JDialog {

    /**
     * The filter being edited; Cancel leaves it as it was.
     */
    private final InformixStudioNodeFilter filter;
    /**
     * Column 0 holds a StudioNodeFilterProperty and column 1 the value text, matching the
     * {property, value} pairs of the filter's criteria.
     */
    private final DefaultTableModel criteria = new DefaultTableModel(new Object[] { "", "" }, 0);
    JTable jTableFilter = new JTable(criteria);
    JCheckBox jCheckBoxDisableFilter = new JCheckBox();
    JButton jButtonAddCriteria = new JButton();
    JButton jButtonRemoveCriteria = new JButton();
    JButton jButtonRemoveAll = new JButton();
    JButton jButtonShowList = new JButton();
    JButton jButtonOk = new JButton("");
    JButton jButtonCancel = new JButton("");
    /**
     * Set only by OK, so Cancel or closing the window leaves it false.
     */
    private boolean confirmed;

    public FilterDialog(Window owner, InformixStudioNodeFilter filter) {
        // The modality means setVisible(true) returns only after OK or Cancel hides the dialog.
        super(owner, "", DEFAULT_MODALITY_TYPE);
        this.filter = filter;
        Vector current = filter.getCriteria();
        for (int i = 0; i < current.size(); i++) {
            // addRow copies the pair's contents into a new row, so edits in the table do not touch
            // the filter's own criteria until OK.
            criteria.addRow((Object[]) current.elementAt(i));
        }
        jCheckBoxDisableFilter.setSelected(filter.isDisabled());
        jTableFilter.getColumnModel().getColumn(0).setCellEditor(
                new DefaultCellEditor(new JComboBox(filter.getStudioNodeFilterProperties())));
        jTableFilter.getColumnModel().getColumn(1).setCellEditor(new ValueCellEditor());
        jTableFilter.addKeyListener(new FilterDialog_jTableFilter_keyAdapter(this));
        jButtonAddCriteria.addActionListener(new FilterDialog_jButtonAddCriteria_actionAdapter(this));
        jButtonRemoveCriteria.addActionListener(new FilterDialog_jButtonRemoveCriteria_actionAdapter(this));
        jButtonRemoveAll.addActionListener(new FilterDialog_jButtonRemoveAll_actionAdapter(this));
        jButtonShowList.addActionListener(new FilterDialog_jButtonShowList_actionAdapter(this));
        jCheckBoxDisableFilter.addActionListener(new FilterDialog_jCheckBoxDisableFilter_actionAdapter(this));
        jButtonOk.addActionListener(new FilterDialog_jButtonOk_actionAdapter(this));
        jButtonCancel.addActionListener(new FilterDialog_jButtonCancel_actionAdapter(this));
        JPanel tools = new JPanel(new GridLayout(0, 1, 0, 4));
        tools.add(jButtonAddCriteria);
        tools.add(jButtonRemoveCriteria);
        tools.add(jButtonRemoveAll);
        tools.add(jButtonShowList);
        JPanel side = new JPanel(new BorderLayout());
        side.add(tools, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(jCheckBoxDisableFilter);
        buttons.add(jButtonOk);
        buttons.add(jButtonCancel);
        getContentPane().add(new JScrollPane(jTableFilter), BorderLayout.CENTER);
        getContentPane().add(side, BorderLayout.EAST);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Brings the controls in line with the disable box just loaded from the filter, before the
        // dialog first shows.
        enableCriteria();
        pack();
        setLocationRelativeTo(owner);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    private void enableCriteria() {
        boolean enabled = !jCheckBoxDisableFilter.isSelected();
        jTableFilter.setEnabled(enabled);
        jButtonAddCriteria.setEnabled(enabled);
        jButtonRemoveCriteria.setEnabled(enabled);
        jButtonRemoveAll.setEnabled(enabled);
        jButtonShowList.setEnabled(enabled);
    }

    /**
     * Commits a value still being typed into the model; each change to the rows calls this first,
     * so that edit is neither lost nor written into a removed row.
     */
    private void stopEditing() {
        if (jTableFilter.isEditing()) {
            jTableFilter.getCellEditor().stopCellEditing();
        }
    }

    /**
     * A new criterion on the first property; its value is edited at once.
     */
    void jButtonAddCriteria_actionPerformed(ActionEvent e) {
        StudioNodeFilterProperty[] properties = filter.getStudioNodeFilterProperties();
        // With no properties no criterion can be made, and properties[0] would fail.
        if (properties.length == 0) {
            return;
        }
        stopEditing();
        criteria.addRow(new Object[] { properties[0], "" });
        int row = criteria.getRowCount() - 1;
        jTableFilter.getSelectionModel().setSelectionInterval(row, row);
        // With two rows already present, the new row has index 2; it is selected and its value
        // cell opens for typing.
        jTableFilter.editCellAt(row, 1);
    }

    void jButtonRemoveCriteria_actionPerformed(ActionEvent e) {
        stopEditing();
        int[] rows = jTableFilter.getSelectedRows();
        // Rows are removed from the highest index down so that earlier removals do not shift the
        // later ones: with rows 1 and 3 selected, 3 goes first and 1 still names the right row.
        for (int i = rows.length - 1; i >= 0; i--) {
            criteria.removeRow(rows[i]);
        }
    }

    void jButtonRemoveAll_actionPerformed(ActionEvent e) {
        stopEditing();
        criteria.setRowCount(0);
    }

    /**
     * Lists the names of the folder's objects; the chosen one becomes the value
     * of the selected criterion.
     */
    void jButtonShowList_actionPerformed(ActionEvent e) {
        int row = jTableFilter.getSelectedRow();
        // Without a selected criterion there is no row to take the chosen value.
        if (row < 0) {
            return;
        }
        stopEditing();
        StudioNode[] nodes = filter.getAllNodeObjects();
        // A null child array is treated as an empty list.
        Object[] names = new Object[nodes == null ? 0 : nodes.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = nodes[i] instanceof DatabaseObject ? ((DatabaseObject) nodes[i]).getName() : nodes[i].getCaption();
        }
        // Returns null when the user cancels, and the row then keeps its value.
        Object chosen = JOptionPane.showInputDialog(this, "", "", JOptionPane.PLAIN_MESSAGE, null, names, null);
        if (chosen != null) {
            criteria.setValueAt(chosen, row, 1);
        }
    }

    void jCheckBoxDisableFilter_actionPerformed(ActionEvent e) {
        // The pending edit is committed before the table may be disabled.
        stopEditing();
        enableCriteria();
    }

    /**
     * Typing on a criterion edits its value.
     */
    void jTableFilter_keyTyped(KeyEvent e) {
        int row = jTableFilter.getSelectedRow();
        // Control characters such as Enter, Tab or Backspace are left to the table; only a
        // printable key on a selected row that is not already being edited opens its value.
        if (row >= 0 && !jTableFilter.isEditing() && !Character.isISOControl(e.getKeyChar())) {
            jTableFilter.editCellAt(row, 1);
        }
    }

    /**
     * The criteria with a value replace those of the filter, which is saved.
     */
    void jButtonOk_actionPerformed(ActionEvent e) {
        stopEditing();
        // The old criteria are replaced, not merged: a row whose value is blank, such as "  ", is
        // dropped, and " ab " is stored as "ab".
        filter.removeAllCriteria();
        for (int i = 0; i < criteria.getRowCount(); i++) {
            String value = (String) criteria.getValueAt(i, 1);
            if (value != null && value.trim().length() > 0) {
                filter.addCriteria((StudioNodeFilterProperty) criteria.getValueAt(i, 0), value.trim());
            }
        }
        // The criteria are kept even when the filter is disabled; isFilterSet then reports false.
        filter.setDisabled(jCheckBoxDisableFilter.isSelected());
        filter.saveFilter();
        confirmed = true;
        setVisible(false);
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    /**
     * Edits a value with its text selected.
     */
    static class ValueCellEditor extends DefaultCellEditor {

        ValueCellEditor() {
            super(new JTextField());
            // A single click starts editing, instead of the default double click.
            setClickCountToStart(1);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // The queued task runs after the current event, once the table has placed the editor
            // component that is returned here.
            SwingUtilities.invokeLater(new FilterDialog$1(this));
            return editor;
        }

        /**
         * With the text selected, the first key typed replaces the old value.
         */
        void selectAll() {
            ((JTextField) getComponent()).selectAll();
        }
    }
}
