package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The pairs of objects that a compare dialog lists, each source with its
 * target: the table that shows them with what their comparison found, the
 * pairs the user confirmed, and the buttons that are off while a task runs.
 */
class ResultsModel {
    final RowsModel tableModel = new RowsModel();
    final JTable table = new JTable(tableModel);
    final Hashtable targets = new Hashtable();
    final Vector controls = new Vector();
    DiffRecord[] pending;
    DiffRecord[] confirmedResults;
    boolean cancelled = true;

    /** The pairs listed, one record each. */
    DiffRecord[] getResults() {
        if (pending == null || pending.length != tableModel.rows.size()) {
            pending = new DiffRecord[tableModel.rows.size()];
            for (int i = 0; i < pending.length; i++) {
                pending[i] = new DiffRecord();
                pending[i].sourceObject = (DatabaseObject) tableModel.rows.get(i);
                pending[i].targetObject = (DatabaseObject) targets.get(pending[i].sourceObject);
            }
        }
        return pending;
    }

    void setControlsEnabled(boolean enabled) {
        for (int i = 0; i < controls.size(); i++) {
            ((JButton) controls.get(i)).setEnabled(enabled);
        }
    }

    void setBusy(boolean done) {
        setControlsEnabled(done);
    }

    void refreshView() {
        table.revalidate();
        table.repaint();
    }

    /** The first line of what the comparison of a pair found. */
    static String describe(ResultsModel model, String text) {
        int end = text.indexOf('\n');
        return end < 0 ? text : text.substring(0, end);
    }

    static void clear(ResultsModel model) {
        model.tableModel.rows.clear();
        model.targets.clear();
        model.pending = null;
        model.tableModel.refresh(true);
    }

    /** The rows of the table: the source objects, each with its target and what was found. */
    class RowsModel extends AbstractTableModel {
        final Vector rows = new Vector();

        void refresh(boolean all) {
            if (all) {
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 3;
        }

        public Object getValueAt(int row, int column) {
            DatabaseObject source = (DatabaseObject) rows.get(row);
            if (column == 0) {
                return source.getName();
            }
            if (column == 1) {
                DatabaseObject target = (DatabaseObject) targets.get(source);
                return target == null ? null : target.getName();
            }
            return source.getProperty("");
        }
    }
}
