/*
 * Supplies a table cell editor for each column, with choices taken from the owner's item list for
 * the currently selected key. getTableCellEditorComponent builds a fresh combo box on each call
 * and keeps it in a field. getCellEditorValue later reads that field's selected item, so both
 * calls belong to the same edit and run in that order. Column 1 offers the names in the selected
 * list, column 3 the start/end windows of entries sharing the edited entry's name, column 4 two
 * fixed labels and column 5 a colour chooser.
 */
package com.alvino.monitor.topn;

import com.alvino.monitor.ColorComboBox;
import com.alvino.monitor.MonitorEntry;

import java.awt.Color;
import java.awt.Component;
import java.util.HashSet;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ComboCellEditor extends AbstractCellEditor implements TableCellEditor 
{
	/**
	 * Combo box of the edit in progress; while it is null, getCellEditorValue returns null.
	 */
	private JComboBox comboBox;
	private final TableOwner owner;
	
	public ComboCellEditor(TableOwner owner)
	{
		this.owner = owner;
	}
	
	public Object getCellEditorValue() 
	{
		if(this.comboBox == null)
			return null;
		return this.comboBox.getSelectedItem();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		// Columns 0 and 2 yield no editor component.
		if(column == 0)
			return null;
		else if(column == 1)
		{
			String[] options = buildComboOptions();	
			this.comboBox = new JComboBox(new DefaultComboBoxModel(options));
		}
		else if(column == 2)
			this.comboBox = null;
		else if(column == 3)
		{
			// Column 3 expects the cell value to be a MonitorEntry; a null result (no entry, no
			// name or no selected key) means no editor.
			TimeWindow[] windows = buildCellOptions((MonitorEntry)value);
			if(windows != null)
				this.comboBox = new OptionComboModel(this.owner, windows);
			else
				this.comboBox = null;
		}
		else if(column == 4)
			this.comboBox = new JComboBox(new DefaultComboBoxModel(
					new Object[] {labels[1], labels[0]}));
		else if(column == 5)
		{
			this.comboBox = new ColorComboBox();
			this.comboBox.setBackground(Color.white);
		}
		return this.comboBox;
	}

	/**
	 * Collects the distinct start/end pairs of all entries sharing the given entry's name.
	 */
	private TimeWindow[] buildCellOptions(MonitorEntry entry)
	{
		if(entry == null)
			return null;
		Object current = entry.getName();
		if(current == null)	
			return null;
		
		current = TableOwner.getSelectedKey(this.owner);
		if(current == null)
			return null;
		
		current = TableOwner.getItemMap(this.owner).get(TableOwner.getSelectedKey(this.owner));
		ItemList itemList = (ItemList)current;
		HashSet set = new HashSet();
		
		MonitorEntry other;
		MonitorEntry[] items = itemList.items;
		for(int i=0; i<items.length; i++) 
		{
			other = items[i];
			if(entry.getName().equals(other.getName())) 
			{		  
				TimeWindow option = new TimeWindow();
				option.start = other.getStart();
				option.end = other.getEnd();
				set.add(option);
			}
		} //for(int i
		return (TimeWindow[])set.toArray(new TimeWindow[0]);
	}
	
	
	private String[] buildComboOptions() 
	{
		// With no selected key the result is an empty array rather than null.
		Object current = TableOwner.getSelectedKey(this.owner);
		if(current == null)
			return new String[0];
		current = TableOwner.getItemMap(this.owner).get(TableOwner.getSelectedKey(this.owner));
		ItemList itemList = (ItemList)current;
		// Names pass through a HashSet, so duplicates collapse and the returned order need not
		// follow itemList.names.
		HashSet set = new HashSet();
		String item;
		Object[] names = itemList.names.toArray();
		for(int i=0; i<names.length; i++) 
		{	  
			item = (String)names[i];
			set.add(item);
		}
		return (String[])set.toArray(new String[0]);
	}
	
	private static String[] labels = new String[] {"", ""};	
}
