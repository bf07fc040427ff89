/*
 * Presents one category's counts over a time range as a two-column table, item name then count.
 * The rows are sorted once, at construction, by count with the largest first.
 */
package com.alvino.monitor.topn.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The top items of one category over a time range: each item's name and count, the largest first.
 */
public class TopNTableModel extends AbstractTableModel
{
	private final String category;
	private final Object rangeStart;
	private final Object rangeEnd;
	private final List rows;

	public TopNTableModel(String category, Object rangeStart, Object rangeEnd, Map counts)
	{
		this.category = category;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.rows = new ArrayList(counts.entrySet());
		Collections.sort(this.rows, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				// Comparing b to a reverses the natural order: counts {x=3, y=7} give the rows y,
				// x. All values must be non-null and comparable with each other.
				return ((Comparable) ((Map.Entry) b).getValue()).compareTo(((Map.Entry) a).getValue());
			}
		});
	}

	public String getCategory()
	{
		return this.category;
	}

	public Object getRangeStart()
	{
		return this.rangeStart;
	}

	public Object getRangeEnd()
	{
		return this.rangeEnd;
	}

	public int getRowCount()
	{
		return this.rows.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public Object getValueAt(int row, int column)
	{
		Map.Entry entry = (Map.Entry) this.rows.get(row);
		// Column 0 gives the key; any other column index gives the value.
		return column == 0 ? entry.getKey() : entry.getValue();
	}
}
