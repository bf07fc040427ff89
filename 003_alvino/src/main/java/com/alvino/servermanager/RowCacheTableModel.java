/*
 * Provides a read-only DefaultTableModel that also serves comparable cell values for sorting,
 * reading rows from a cached reference to the row data.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.util.SortableTableModel;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class RowCacheTableModel extends DefaultTableModel implements SortableTableModel
{

        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        public Object getComparableValueAt(int row, int column)
        {
            // A negative row, such as one for no selection, gives null.
            if(row < 0)
                return null;
            Vector vector = cachedRows;
            if(IconLoader2.mode == 0)
            {
                // On first use the cache is set to the model's live dataVector itself, so later
                // row changes show through.
                if(vector == null)
                    cachedRows = dataVector;
                // Each cached row is a Vector, and its element at the column index is the value
                // returned.
                vector = (Vector)cachedRows.elementAt(row);
            }
            return vector.elementAt(column);
        }

	Vector cachedRows;
	private final TableStatsLibrary owner;

        private RowCacheTableModel(TableStatsLibrary owner)
        {
            this.owner = owner;
        }

        RowCacheTableModel(TableStatsLibrary owner, AccessTag tag)
        {
            this(owner);
        }
    }
