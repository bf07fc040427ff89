/*
 * Lets the user tick which pairs of a comparison run. The tick boxes live in a separate table
 * model filled from each record's selected flag, so nothing reaches the records until applyFilter
 * copies the ticks back. A second, sorted table shows the failed statements of a record handed to
 * RecordModel.setRecord, and confirmed records whether the dialog was accepted.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * The dialog that chooses which pairs of a comparison run: each pair with a
 * check box; the pair selected in the list shows below it the statements of
 * its synchronisation that failed.
 */
class FilterDialog extends SSJEDialog {
    /**
     * Holds the records in the same order as the rows of listModel, so index i in one matches row
     * i in the other.
     */
    final Vector rows;
    private final DefaultTableModel listModel;
    private final JTable table;
    private final RecordModel model = new RecordModel();
    private final TableSorter sorter;
    boolean confirmed;

    FilterDialog(DiffRecord[] records) {
        // The dialog is modal, so showing it blocks the caller until it is hidden.
        super(StudioApplication.getCurrentFrame(), "", true);
        rows = new Vector();
        // Column 0 is an editable Boolean tick box, and column 1 the left object's name, which
        // can't be edited.
        listModel = new DefaultTableModel(new Object[] {"", ""}, 0) {
            public Class getColumnClass(int column) {
                return column == 0 ? Boolean.class : String.class;
            }

            public boolean isCellEditable(int row, int column) {
                return column == 0;
            }
        };
        for (int i = 0; i < records.length; i++) {
            rows.add(records[i]);
            // Copies the current flag, so ticking changes only the list until applyFilter writes
            // it back.
            listModel.addRow(new Object[] {Boolean.valueOf(records[i].selected), records[i].getLeftObject().getName()});
        }
        table = new JTable(listModel);
        table.getSelectionModel().addListSelectionListener(new SelectionListener(this));
        JTable detail = new JTable(model);
        sorter = TableSorter.wrapTable(detail);
        JButton okButton = new JButton("");
        okButton.addActionListener(new DialogOkListener(this));
        JButton cancelButton = new JButton("");
        // Cancel only hides the dialog, leaving confirmed and every record's flag unchanged.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel tables = new JPanel(new GridLayout(2, 1, 0, 4));
        tables.add(new JScrollPane(table));
        tables.add(new JScrollPane(detail));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(tables, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /** Runs the checked pairs alone; at least one must be checked. */
    static void applyFilter(FilterDialog dialog) throws Exception {
        // Counts the ticks before writing anything, so a list with none ticked throws and leaves
        // every record as it was.
        int checked = 0;
        for (int i = 0; i < dialog.rows.size(); i++) {
            if (Boolean.TRUE.equals(dialog.listModel.getValueAt(i, 0))) {
                checked++;
            }
        }
        if (checked == 0) {
            throw new Exception("");
        }
        // Writes each row's tick into the record at the same index; an unticked row becomes
        // unselected.
        for (int i = 0; i < dialog.rows.size(); i++) {
            ((DiffRecord) dialog.rows.get(i)).selected = Boolean.TRUE.equals(dialog.listModel.getValueAt(i, 0));
        }
    }

    static JTable getTable(FilterDialog dialog) {
        return dialog.table;
    }

    static RecordModel getModel(FilterDialog dialog) {
        return dialog.model;
    }

    static TableSorter getSorter(FilterDialog dialog) {
        return dialog.sorter;
    }

    /** The statements of a pair's synchronisation that failed: row, statement and message. */
    static class RecordModel extends AbstractTableModel {
        /**
         * Starts empty, so the detail table has no rows until setRecord is called.
         */
        private Vector items = new Vector();

        void setRecord(DiffRecord record) {
            // Shares the record's own vector instead of copying it, so items added to the record
            // later show up here.
            items = record.items;
        }

        public int getRowCount() {
            return items.size();
        }

        public int getColumnCount() {
            return 3;
        }

        public Object getValueAt(int row, int column) {
            // Each item is the array from DiffRecord.addItem (row, statement, message), so the
            // column number indexes it directly.
            return ((Object[]) items.get(row))[column];
        }
    }
}
