package com.alvino.datamanager.wizard;

import com.alvino.datamanager.DataItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class JobListingTableModel extends AbstractTableModel
{
	String columnNames[] = {	decodeText(""),
								decodeText(""),
								decodeText("") };
	
	Set rowSet = null;
	Map valueMap = null;
	JobList jobList ;
	
	public JobListingTableModel(JobList jobList)
	{
		super();
		this.jobList=jobList;
		
		rowSet = createSet(jobList.getRowCount());
		valueMap = createMap(jobList.getRowCount());
		
		//determine which rows to ignore
		DataItem item = null;		
		
		for (int j=0; j<jobList.getRowCount(); j++)
		{
			//get the item
			item = jobList.getItemAt(j);
			
			//process only selected items
			boolean selected = jobList.isItemSelected(item);
			if (!selected)
			{
				//not selected: set row value and add to row set
				valueMap.put(item,decodeText(""));
				rowSet.add(item);
				continue;
			}		
			
			//determine item is a valid item
			boolean valid = item.isValid();
			
			if (!valid)
			{
				//invalid: set row value and add to row set
				valueMap.put(item,decodeText(""));
				rowSet.add(item);
			}
			else
			{
				//valid: set row value only
				valueMap.put(item,decodeText(""));
			}
		}
	}
		
	public Set getRowSet()
	{
		return rowSet;
	}
	
	public int getColumnCount() 
	{
		return columnNames.length;
	}

	public String getColumnName(int column) 
	{
		return columnNames[column];
	}

	public int getRowCount() 
	{
		return jobList.getRowCount();
	}

	public Object getValueAt(int row, int column) 
	{
		//if row out of range return null
		if ((row<0) || (row>=getRowCount()))
		{
			//arg check
			return null;
		}
		
		//get data item from 
		DataItem item = jobList.getItemAt(row);
		
		//map data columns to headers
		if (column==0)
		{
			return item.getPrimaryNode();	
		}
		else if (column==1)
		{
			return item.getSecondaryNode();
		}
		else if (column==2)
		{
			return valueMap.get(item);
		}
		else 
		{
			return null;
		}
	}

	static Class cachedColumnClass;
	
	public Class getColumnClass(int columnIndex) 
	{
		if (cachedColumnClass==null)
		{
			//load once and cache
			cachedColumnClass = loadClass(decodeText(""));
		}
		
		return cachedColumnClass;
	}
	
	private Set createSet(int column)
	{
		return new HashSet(column);
	}
	
	private Map createMap(int column)
	{
		return new HashMap(column);
	}

	static Class loadClass(String name)
	{
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try{
			return (Class.forName(name));
		}catch (ClassNotFoundException x){throw new NoClassDefFoundError(x.getMessage());}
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
			
			switch(j%5)
			{
				case 0:
					text[j]^=0x44;
					break;
				
				case 1:
					text[j]^=0x1B;
					break;
				
				case 2:
					text[j]^=0x3A;
					break;
			
				case 3:
					text[j]^=0x54;
					break;
					
				default:
					text[j]^=0x45;		
			}
		}
	
		return new String(text);
	}
}
