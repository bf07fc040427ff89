/*
 * Backs a Swing table of DatabaseObject items, optionally led by a Boolean check column whose
 * ticks are tracked in the selected vector. With the check column the columns are check, object
 * and owner; without it, object and owner. setItems replaces the list and clears the selection,
 * while selectAll, deselectAll and check-cell edits change the selection. Each change fires a
 * data-changed event so the view repaints.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class DatabaseObjectTableModel extends DefaultTableModel
{	
	//data
	String[] columnHeaders = 	{	" ",
									decodeText(""),
									decodeText("") } ;
	/**
	 * When true, column 0 is the editable check column and the other column indexes shift up by
	 * one.
	 */
	boolean showCheckColumn;
	
	/**
	 * items stays null until setItems; selected holds the checked subset, matched through
	 * contains.
	 */
	Vector selected,items;
	
	DatabaseObjectTableModel(boolean addCheckColumn)
	{
		//init
		showCheckColumn = addCheckColumn;
		this.selected = new Vector();
		
		refresh();
	}
	
	public void setItems(Vector items)
	{
		//init
		this.items=items;
		selected = new Vector();
		
		refresh();
		fireTableDataChanged();
	}
	
	public int getColumnCount()
	{
		return (showCheckColumn)?3:2;
	}
	
	public int getRowCount()
	{
		// A null item list yields zero rows, so the table shows empty before setItems.
		return (items!=null)? items.size() : 0;
	}
	
	//function calls
	private void refresh()
	{
		fireTableDataChanged();
	}
	
	public void selectAll()
	{
		selected.clear();
		selected.addAll(items);
		
		refresh();
	}
	
	public void deselectAll()
	{
		// Removes only entries equal to a current item, leaving any others in selected.
		selected.removeAll(items);
		
		refresh();
	}
	
	public boolean isCellEditable(int row, int col)
	{
		return ((showCheckColumn) && (col==0));
	}
	
	public Class getColumnClass(int column)
	{
		if ((showCheckColumn) && (column==0))
		{
			// Column classes are cached in static fields shared by all instances, so the lookup
			// runs only once.
			if (TableChooserDialog.checkColumnClass==null)
			{
				TableChooserDialog.checkColumnClass = TableChooserDialog.classForName(decodeText(""));
			}
			
			return TableChooserDialog.checkColumnClass;
		}
		else
		{
			if (TableChooserDialog.valueColumnClass==null)
			{
				TableChooserDialog.valueColumnClass = TableChooserDialog.classForName(decodeText(""));
			}
			
			return TableChooserDialog.valueColumnClass;			
		}
	}
	
	public Object getValueAt(int row, int col)
	{
		//arg check
		if (row<0)
		{
			return null;
		}
		
		//get the database object
		DatabaseObject value = (DatabaseObject)items.elementAt(row);
		
		//address column
		if (showCheckColumn)
		{
			if (col==0)
			{
				//choose check column value
				if (selected.contains(value))
				{
					return Boolean.TRUE;
				}
				else
				{
					return Boolean.FALSE;
				}
			}
			// Example: with the check column, column 1 falls through and returns the object
			// itself; without it, column 0 does.
			if (col==2)
			{
				//show table owner
				return value.getOwner();
			}
		}
		else
		{
			if(col==1)
			{
				//show table owner
				return value.getOwner();
			}
		}
		
		//return value itself
		return value;
	}
	
	public void setValueAt(Object value, int row, int col)
	{
		//args check
		if (row<0)
		{
			return;
		}
		
		//only editable with a check column
		int offset = (showCheckColumn)?1:0;
		// Without a check column no cell is editable, so edits are ignored.
		if (offset==0)
		{
			return;
		}
		
		//get the item
		DatabaseObject item = (DatabaseObject)items.elementAt(row);
		
		//check column
		if (col==0)
		{
			boolean setValue = ((Boolean)value).booleanValue();
			if (setValue)
			{
				//select value
				if (!selected.contains(item))
				{
					selected.add(item);
				}
			}
			else
			{
				//deselect value
				selected.remove(item);
			}
		}
		
		//refresh
		refresh();
	}
	
	public Vector getItems()
	{
		return items;
	}
	
	public int getSelectedCount()
	{
		return selected.size();
	}
	
	public Vector getSelected()
	{
		return selected;
	}
	
	public String getColumnName(int column)
	{
		// Without the check column, header index 0 is skipped; for example, column 1 reads
		// columnHeaders[2].
		return (showCheckColumn)?columnHeaders[column]:columnHeaders[column+1];
	}
	
	private static String decodeText(String arg)
	{
		char[] text = arg.toCharArray();
		
		boolean setup=true;
		for (int j=0; ((setup) || (j<text.length)) ; j++)
		{
			if (setup)
			{
				setup=false;
				j=0;
			}
			
			// XORs each char with one of five constants chosen by its position modulo 5, so a
			// second pass restores the input.
			switch(j%5)
			{
				case 0:
					text[j]^=0x33;
					break;
				
				case 1:
					text[j]^=0x39;
					break;
				
				case 2:
					text[j]^=0x0A;
					break;
			
				case 3:
					text[j]^=0x1A;
					break;
					
				default:
					text[j]^=0x57;		
			}
		}
	
		return new String(text);
	}
}
