/*
 * Holds an ordered list of DataItem rows and shows them in a Swing table as three or four columns:
 * a 1-based row number, values read from each item's primary and secondary SourceRef, and,
 * optionally, a second value from the primary node. Two lists are kept. originalRows keeps the
 * order in which items were added and moved, while rows is what the table shows. addRow, removeRow
 * and clear change both lists; moveRow edits originalRows and then copies it into rows; setRows
 * and sortRows change rows alone. validate checks every row against a bit mask built from the
 * constants below.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ObjectTableModel extends AbstractTableModel
{  
	/**
	 * These flags are OR-ed into the mask passed to validate, which tests only 1, 2 and
	 * MATCH_SECONDARY; ALL_REQUIRED is the four lowest flags together, 1+2+4+8 = 15.
	 */
	public static final int REQUIRE_PRIMARY =   1;
	public static final int REQUIRE_SECONDARY = 2;
	public static final int ALLOW_EMPTY		  = 4;
	public static final int UNIQUE = 8;
	public static final int READ_ONLY = 16;
	public static final int ALL_REQUIRED = 15;
	public static final int MATCH_SECONDARY = 32;
	
	String title;
	String description;
	
	List rows = new ArrayList(3);
	List originalRows = new ArrayList(3);
	
	/**
	 * There are four names so the extra column has a heading when it is on; getColumnCount decides
	 * whether three or four are used.
	 */
	String columnNames[] = 
	{
		decodeString(""), decodeString(""),
		decodeString(""), decodeString("")
	};
	
	boolean withExtraColumn;
	boolean readOnly;
	boolean optional;
	
	/** Marks the rows as not to be changed (a package shown after its run). */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	
	/** Whether the package may be left without rows. */
	public boolean isOptional()
	{
		return optional;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	

 /**
  * Stores the value under a fixed key on the row's primary node, which must not be null; col is
  * only checked for being negative, a row past the end is ignored, and no change event is fired.
  */
 public void setValueAt(Object
   value, int row, int col)
 {
   if ((row < 0) || (col < 0))
		  return; 
   DataItem item;
	 
   if (row < rows.size()) 
  {
     item = (DataItem)rows.get(row);
     
	 item.getPrimaryNode().putValue(decodeString(""), value);
   }
 }
	
	public String getDescription()
	{
		return description;
	}

 public DataItem[] getRows()
 {
return (DataItem[])rows.toArray(new DataItem[0]); }

	public DatabaseObject[] getDatabaseObjects()
	{
		boolean z = DataItem.debug;
		
		DataItem items[] = getRows();
		int count = items.length;
		
		// trailing null items get no slot in the result
		while (count > 0 && items[count - 1] == null)
		{
			--count;
			if (z)
				break;
		}
		
		if (!z && (count <= 0))
			count = 0;
		
		DatabaseObject result[] = new DatabaseObject[count];
		
		if (!z && (count == 0))
			return result;
		
		// Slot i matches row i, and a null item or a missing secondary node leaves that slot null;
		// rows [a, null, b, null] give an array of length 3 with slot 1 null.
		int i = z ? count : 0;
		
		while (i < count)
		{
			DataItem item = items[i];
			
			if (item != null)
			{
				SourceRef node = item.getSecondaryNode();
				
				if (node != null)
					result[i] = node.getDatabaseObject();
			}
			
			++i;
		}
		
		return result;
	}
	
	public int indexOfRow(DataItem obj)
	{
		return rows.indexOf(obj);
	}
	
	public int indexOfOriginalRow(DataItem obj)
	{
		return originalRows.indexOf(obj);
	}
	
	public DataItem getRow(int row)
	{
		if ((row >= 0) && (row < rows.size()))
			return (DataItem)rows.get(row);
		else
			return null;
	}
	
	/**
	 * Duplicates are found with DataManagerUtils.isSameItem rather than equals and are dropped
	 * silently; no table event is fired.
	 */
	public void addRow(DataItem item)
	{
		if (containsRow(item))
			return;
		
		rows.add(item);
		originalRows.add(item);
		
		int rowNum = rows.size() - 1;
	}
	
	
	private boolean containsRow(DataItem item)
	{
		boolean z = DataItem.debug;
		
		int count = 0;
		while (count < getRowCount())
		{
			boolean same = DataManagerUtils.isSameItem(item, getRow(count));
			
			if (z || same)
				return same;
			
			count++;
		}
		
		return false;
	}
	
	/**
	 * Removes the first equal entry from each list, so the two lists stay the same size.
	 */
	public void removeRow(DataItem item)
	{
		int row = rows.indexOf(item);
		originalRows.remove(item);
		rows.remove(item);
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	
	public void setWithExtraColumn(boolean b)
	{
		withExtraColumn = b;
	}
	
	
	public int getRowCount()
	{
		return rows.size();
	}

	
	public int getColumnCount()
	{
		return withExtraColumn ? 4 : 3;
	}

	
	public String getColumnName(int column)
	{
		if ((column >= columnNames.length) || (column < 0))
			return null;
			
		return columnNames[column];
	}

	
	public Object getValueAt( int row, int col)
	{
		if ((row < 0) || (col < 0))
			return null;
			
		if (row >= rows.size())
			return null;
		
		synchronized (rows)
		{
			DataItem item = (DataItem)rows.get(row);
	
			switch (col)
			{
				case 0 : 
					// Column 0 numbers rows from 1, so row 0 shows as 1.
					return new Integer(row + 1);
				case 1 : 
				{
					SourceRef cRef = item.getPrimaryNode();
					
					if (cRef == null)
						return null;
					
					return cRef. getValue(decodeString(""));
				}
				
				case 2 :
				{
					SourceRef sRef = item.getSecondaryNode();
					
					if (sRef == null)
						return null;
						
					return sRef. getValue(decodeString(""));
				}
				
				case 3 :
				{
					
					// Unlike column 1, this column expects a primary node, and it shows an empty
					// string instead of null.
					Object value = item.getPrimaryNode().getValue(decodeString(""));
					
					if (value == null)
						return "";
						
					return value;
				}				
			}
		}
		
		return null;
	}

	
	
	private String getRowKey(DataItem item)
	{
		return (String)item.getPrimaryNode().getValue(decodeString(""));
	}

	
	/**
	 * Only rows is replaced and originalRows is left as it was, so isModified turns true when the
	 * new list has a different length.
	 */
	public void setRows(List vector)
	{
		synchronized(rows)
		{
			rows.clear();
			rows.addAll(vector);
		}
		
		fireTableDataChanged();
	}
	
	
	public List getOriginalRows()
	{
		return originalRows;
	}
	
	
	/**
	 * Moves the item one place within originalRows and then rebuilds rows from it, which drops any
	 * sort or setRows. For [a, b, c], moveRow(b, true) gives [b, a, c]; moving the first item up
	 * or the last item down changes no order but still rebuilds rows.
	 */
	public void moveRow(DataItem item, boolean up)
	{
		boolean z = DataItem.debug;
		
		int pos = originalRows.indexOf(item);
		
		if (z)
			return;
		
		if (up ? true : false)
		{
			if (pos - 1 <= -1)
			{
				rows.clear();
				rows.addAll(originalRows);
				return;
			}
			
			originalRows.remove(item);
			originalRows.add(pos - 1, item);
		}
		else
		{
			if (pos + 1 < originalRows.size())
			{
				originalRows.remove(item);
				originalRows.add(pos + 1, item);
			}
		}
		
		rows.clear();
		rows.addAll(originalRows);
	}
	
	
	public void sortRows(Comparator comparator)
	{
		DataItem itemArray[] = (DataItem[])rows.toArray(new DataItem[rows.size()]);
		Arrays.sort(itemArray, comparator);
		
		// rows becomes a new Vector in sorted order, while originalRows keeps its order, so the
		// next moveRow brings back the unsorted order.
		rows = new Vector(Arrays.asList(itemArray));
	}
	
	
	public List getRowList()
	{
		return rows;
	}
	
	
	/**
	 * Throws DataManagerPackageException at the first failing row, with a message that ends in the
	 * 1-based row number; validate(REQUIRE_PRIMARY | MATCH_SECONDARY) on a list whose first row
	 * has no secondary node fails with 1.
	 */
	public void validate(int validationLevel) throws Exception
	{
		boolean z = DataItem.debug;
		
		int count = 0;
		while (count < rows.size())
		{
			DataItem item = (DataItem)rows.get(count);
			
			int check = validationLevel & 1;
			
			if (!z)
			{
				if ((check != 0) && (item.getPrimaryNode() == null))
					throw new DataManagerPackageException(decodeString("") + (count + 1));
				
				check = validationLevel & 2;
				
				if ((check != 0) && (item.getSecondaryNode() == null))
					throw new DataManagerPackageException(decodeString("") + (count + 1));
				
				check = validationLevel & MATCH_SECONDARY;
			}
			
			if (check != 0)
			{
				SourceRef ref = item.getSecondaryNode();
				
				if (!z)
				{
					if (ref == null)
						throw new DataManagerPackageException(decodeString("") + (count + 1));
					
					ref = item.getPrimaryNode();
					
					if	(ref == null)
						throw new DataManagerPackageException(decodeString("") + (count + 1));
					
					ref = item.getPrimaryNode();
				}
				
				// Both nodes are known to be present here, and a row whose two refs point at the
				// same source is rejected.
				if (ref.isSameSource(item.getSecondaryNode()))
					throw new DataManagerPackageException(decodeString("") + (count + 1));
			}
			
			count++;
			
			if (z)
				break;
		}
	}
	
	
	
	
	public void clear()
	{
		originalRows.clear();
		rows.clear();
	}

	
	public boolean isModified()
	{
		// Only the sizes are compared, so reordering or sorting alone does not count as a change.
		return originalRows.size() != rows.size();
	}
	
	
 /**
  * Each character is XOR-ed with one of five values, chosen by its index mod 5, so index 7 uses
  * the value for position 2; running the routine twice gives back the input.
  */
 private static String decodeString(String inkey)
 {
   char key[] = inkey. toCharArray(); int len = key.length; int index = 0;
   // XOR each character with a repeating five-value key
   while (index < len) {
      int i = index % 5;
      char xc = key[index];
      char nk = 37;
      switch (i)
	  {
       case 0 :
		nk = 86;
		break;
       case 1 :
		nk = 5;
		break;
       case 2 :
		nk =	73;
		break;
	   case 3 :
		nk = 39;
		break;
       default :
		nk = 37;
       }
	  key[index]= ((char) (xc ^ nk));
	  index++;
    }
  return new String(key);
 }
	
	
}
