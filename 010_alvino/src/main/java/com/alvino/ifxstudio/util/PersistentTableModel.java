/*
 * Presents a base table model through a view that keeps only the visible columns, in their display
 * order, and maps each view column back to its base column through ColumnInfo.m_modelIndex. Every
 * ColumnInfo lives in m_columnInfo in base order, while the visible array holds the shown ones in
 * display order; refreshColumnList rebuilds that array from the display indexes and must run again
 * after they change. Row data, classes, editability and writes all go straight to the base model,
 * and base change events are passed on with their rows kept.
 */
package com.alvino.ifxstudio.util;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the visible columns of a base model in their display order.
 */
class PersistentTableModel extends AbstractTableModel implements TableModelListener {

    final TableModel m_baseTableModel;
    /**
     * One entry per base column, in base column order, whether shown or hidden.
     */
    ColumnInfo[] m_columnInfo;
    final Object m_lock = new Object();
    /**
     * The shown entries, sorted by display index; view column n is visible[n].
     */
    private ColumnInfo[] visible;

    PersistentTableModel(TableModel baseTableModel) {
        m_baseTableModel = baseTableModel;
        m_columnInfo = new ColumnInfo[baseTableModel.getColumnCount()];
        for (int i = 0; i < m_columnInfo.length; i++) {
            m_columnInfo[i] = new ColumnInfo(baseTableModel.getColumnName(i), i);
        }
        // Runs before the listener is added, so visible is set before any base event can arrive.
        refreshColumnList();
        baseTableModel.addTableModelListener(this);
    }

    /**
     * Takes the visible columns in the order of their display index and numbers them from 0.
     */
    void refreshColumnList() {
        // Builds the order by insertion: each entry goes after every entry whose display index is
        // lower or equal, so equal indexes keep base order.
        Vector shown = new Vector();
        for (int i = 0; i < m_columnInfo.length; i++) {
            ColumnInfo ci = m_columnInfo[i];
            if (ci.m_currentDisplayIndex < 0) {
                // A negative index hides the column; it is marked with INVISIBLE_COLUMN_POSITION
                // and left out of the view.
                ci.m_currentDisplayIndex = PersistentTable.INVISIBLE_COLUMN_POSITION;
                continue;
            }
            int at = 0;
            while (at < shown.size()
                    && ((ColumnInfo) shown.elementAt(at)).m_currentDisplayIndex <= ci.m_currentDisplayIndex) {
                at++;
            }
            shown.insertElementAt(ci, at);
        }
        visible = (ColumnInfo[]) shown.toArray(new ColumnInfo[shown.size()]);
        // Renumbers the shown columns from 0 without gaps, so the indexes match view positions;
        // for example, indexes 2, -1, 0 on base columns 0, 1, 2 hide column 1 and give column 2
        // index 0 and column 0 index 1.
        for (int i = 0; i < visible.length; i++) {
            visible[i].m_currentDisplayIndex = i;
        }
    }

    /**
     * The column shown at the given place, or null.
     */
    ColumnInfo getDisplayColumnInfoAt(int index) {
        // Searches every entry, hidden ones too, by stored display index rather than by view
        // position.
        for (int i = 0; i < m_columnInfo.length; i++) {
            if (m_columnInfo[i].m_currentDisplayIndex == index) {
                return m_columnInfo[i];
            }
        }
        return null;
    }

    ColumnInfo getColumnInfo(String columnName) {
        // First entry with that name, or null.
        for (int i = 0; i < m_columnInfo.length; i++) {
            if (m_columnInfo[i].m_columnName.equals(columnName)) {
                return m_columnInfo[i];
            }
        }
        return null;
    }

    ColumnInfo getColumnInfoAt(int column) {
        // Takes a view column number, not a base column number.
        return visible[column];
    }

    public int getColumnCount() {
        return visible.length;
    }

    public String getColumnName(int column) {
        return visible[column].m_columnName;
    }

    public Class getColumnClass(int column) {
        return m_baseTableModel.getColumnClass(visible[column].m_modelIndex);
    }

    public int getRowCount() {
        return m_baseTableModel.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        return m_baseTableModel.getValueAt(row, visible[column].m_modelIndex);
    }

    public boolean isCellEditable(int row, int column) {
        return m_baseTableModel.isCellEditable(row, visible[column].m_modelIndex);
    }

    public void setValueAt(Object value, int row, int column) {
        m_baseTableModel.setValueAt(value, row, visible[column].m_modelIndex);
    }

    public void tableChanged(TableModelEvent e) {
        // Column numbers differ between base and view, so the event is sent for all columns,
        // keeping the row range and type.
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), TableModelEvent.ALL_COLUMNS,
                e.getType()));
    }
}
