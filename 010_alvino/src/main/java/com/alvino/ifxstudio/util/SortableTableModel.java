package com.alvino.ifxstudio.util;

import javax.swing.table.TableModel;

/**
 * A table model that gives the {@link TableSorter} the values to compare,
 * which may differ from those shown. A row whose value is ALWAYS_TOP or
 * ALWAYS_BOTTOM keeps its place at the top or the bottom whatever the order.
 */
public interface SortableTableModel extends TableModel
{
	public static final Object ALWAYS_TOP = new Object();

	public static final Object ALWAYS_BOTTOM = new Object();

	public Object getComparableValueAt(int row, int column);
}
