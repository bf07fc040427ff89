/*
 * A Swing table model that pairs the columns of a left source editor with the columns of a right
 * source editor, one row per position up to the larger of the two column counts. The constructor
 * loads both editors, builds one ColumnSpec per row in mappings and seeds the inherited map.
 * Columns 0 and 1 show each row's left name and right alias. Columns 2 to 6 describe the right
 * column's type, two numeric parts of its length, nullability and extra type text, all read from
 * its DataType. setValueAt edits a row's spec, and rebuildMap then refills the inherited map with
 * alias-to-name pairs; listeners held in a vector are told of changes through fireTableChanged.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ColumnMappingTableModel extends HashMap implements TableModel
{

	static final String EMPTY = "";

	/**
	 * Fixed in the constructor as the larger of the two editors' column counts; no later method
	 * changes it.
	 */
	int rowCount;

	/**
	 * Listeners in order of registration; fireTableChanged walks them in that order.
	 */
	Vector listeners = new Vector(2);

	SelectedItem leftSource, rightSource;

	/**
	 * Snapshot of the right editor's columns taken at construction; getValueAt indexes it by row,
	 * so rows past its length have no type data.
	 */
	TEColumn[] rightColumns;

	/**
	 * One ColumnSpec per row, with the row number as its position in the vector.
	 */
	Vector mappings;

	/**
	 * The left editor's column count, raised to 1 when that editor reports no columns.
	 */
	int leftColumnCount;

	/**
	 * Shared by all instances and filled only by the first construction; the two class fields
	 * cache the resolved classes so each name is looked up once.
	 */
	static Class[] columnClasses;
	static Class booleanClass = null;
	static Class stringClass = null;

	public ColumnMappingTableModel(SelectedItem left, SelectedItem right)
	{
		super();
		leftSource = left;
		rightSource = right;
		if (columnClasses == null)
		{
			// Sized from getColumnCount, so all seven table columns get a class: column 5 gets the
			// cached boolean-side class and every other column the string-side class.
			columnClasses = new Class[getColumnCount()];
			int len = columnClasses.length;
    		for (int i = 0; i < len; i++)
    		{
    			switch (i)
    			{
    				case 5: columnClasses[i] = booleanClass != null
					? booleanClass : (booleanClass = classForName(decode(""))); break;
    				default: columnClasses[i] = stringClass != null ? stringClass : (stringClass = classForName(decode(""))); break;
    			}
    		}
		}

		// make sure both editors have loaded their data
		try
		{
			// Any exception from loading is swallowed, so construction goes on with whatever
			// columns the editor then reports.
			if (!left.getEditor().isLoaded()) 
			{
				left.getEditor().load();
			}
		}
		catch (Exception e)
		{

		}

		try
		{
			if (!right.getEditor().isLoaded()) 
			{
				right.getEditor().load();
			}
		}
		catch (Exception e)
		{

		}

		// Example: with a left editor of 0 columns and a right one of 3, leftColumnCount becomes 1
		// while rowCount is 3.
		leftColumnCount = left.getEditor().getColumnCount();
		if (leftColumnCount == 0)
		{
			leftColumnCount = 1;
		}

		// Example: left 4 columns and right 2 give 4 rows; rows 2 and 3 get a null alias.
		rowCount = Math.max(
			left.getEditor().getColumnCount(),
			right.getEditor().getColumnCount());
		mappings = new Vector(rowCount);

		rightColumns = rightSource.getEditor().getColumns();
		TEColumn[] leftColumns = left.getEditor().getColumns();

		String left1;
		String right1;

		for (int i = 0; i < rowCount; i++)
		{
			ColumnSpec spec = new ColumnSpec();

			if (i < rightColumns.length)
			{
				right1 = rightColumns[i].getName();
			}
			else
			{
				right1 = null;
			}

			if (i < leftColumns.length)
			{
				left1 = leftColumns[i].getName();
				// The key is the left TEColumn's string form and the value its row as an Integer;
				// the first rebuildMap call clears these entries.
				put("" + leftColumns[i],
					new Integer(i));
			}
			else
			{
				left1 = null;
			}

			spec.name = left1;
			spec.alias = right1;
			// A position of -1 marks a row that has no left column.
			spec.index = left1 != null ? i : -1;

			mappings.add(spec);
		}
	}

	public String toString()
	{
		// Concatenates every key and its mapped value in the map's iteration order. The casts
		// expect String keys and values, which is what rebuildMap stores.
		Iterator keys = keySet().iterator();
		String result = "";
		while (keys.hasNext())
		{
			String key = (String) keys.next();
			String ind = (String) get(key);
			result += key + "" + ind + "";
		}

		return result;
	}

	public int getLeftColumnCount()
	{
		return leftColumnCount;
	}

	public void addTableModelListener(TableModelListener listener)
	{
		listeners.add(listener);
	}

	void fireTableChanged()
	{
		// A new whole-table TableModelEvent is built for each listener.
		for (int i= 0; i < listeners.size(); i++)
		{
			((TableModelListener)listeners.elementAt(i)).
				tableChanged(new TableModelEvent(this));
		}
	}

	public Class getColumnClass(int column)
	{
		// No bounds check, so an index outside 0 to 6 throws.
		return columnClasses[column];
	}

	public int getColumnCount()
	{
		// Fixed at seven columns; this count also sizes the shared columnClasses array on first
		// construction.
		return 7;
	}

	public String getColumnName(int column)
	{
		// Each index from 0 to 6 gets its own decoded header text; any other index yields null.
		if (column == 0)
		{
			return decode("");
		}
		else if (column == 1)
		{
			return decode(""); 
		}
		else if (column == 2)
		{
			return decode(""); 
		}
		else if (column == 3)
		{
			return decode(""); 
		}
		else if (column == 4)
		{
			return decode(""); 
		}
		else if (column == 5)
		{
			return decode("");
		}
		else if (column == 6)
		{
			return decode(""); 
		}

		return null;
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public TEColumn[] getLeftColumns()
	{
		return leftSource.getEditor().getColumns();
	}

	public String getLeftName(int row)
	{
		// The row must be below rowCount, or the vector lookup throws; the same holds for
		// getLeftIndex and getRightName.
		return ((ColumnSpec) mappings.get(row)).name;
	}

	public int getLeftIndex(int row)
	{
		return ((ColumnSpec) mappings.get(row)).index;
	}

	public String getRightName(int row)
	{
		return ((ColumnSpec) mappings.get(row)).alias;
	}

	public Object getValueAt(int row, int column)
	{
		// Negative indices return null before mappings is touched.
		if (row < 0 || column < 0  )
			return null;

		if (column == 0)
		{
			// Columns 0 and 1 come from the row's ColumnSpec, with decoded placeholder text when
			// the name or alias is null.
			String name =
				((ColumnSpec) mappings.get(row)).name;
			if (name == null)
			{
				return decode("");
			}
			else
			{
				return name;
			}
		}

		else if (column == 1)
		{
			String name =
				((ColumnSpec) mappings.get(row)).alias;
			if (name == null)
			{
				return decode("");
			}
			else
			{
				return name;
			}
		}

		else if (column < 2 && row >= rightColumns.length)
		{
			return decode(""); 
		}

		else if (row >= rightColumns.length)
		{
			// Rows past the right column array have no type data, so every remaining column
			// returns null.
			return null;
		}

		else if (column == 2)
		{
			return rightColumns[row].getColumnType().getGenericTypeName().toLowerCase();
		}
		else if (column == 3)
		{
			DataType type = rightColumns[row].getColumnType();
			// The part is computed from the type code and length and shown only when positive;
			// otherwise the cell holds an empty string. Column 4 does the same with
			// DbTools.getHighPart.
			int precision = DbTools.getPart(type.getGenericTypeCode(), type.getLength());

			if (precision > 0)
			{
				return Integer.toString(precision);
			}
			else
			{
				return "";
			}
		}
		else if (column == 4)
		{
			DataType type = rightColumns[row].getColumnType();
			int scale = DbTools.getHighPart(type.getGenericTypeCode(), type.getLength());

			if (scale > 0)
			{
				return Integer.toString(scale);
			}
			else
			{
				return "";
			}
		}
		else if (column == 5)
		{
			// A Boolean value matches the class registered for column 5, so a JTable renders this
			// cell as a check box.
			return new Boolean(rightColumns[row].isAllowNull());
		}
		else if (column == 6)
		{
			DataType type = rightColumns[row].getColumnType();
			String name = null;

			// For generic type codes 10 and 14 the text comes from DbTools.formatValue on code and
			// length. Complex types use the long readable name, and any other type gives an empty
			// string. The result is always lower-cased.
			if (type.getGenericTypeCode() == 10 || type.getGenericTypeCode() == 14)
			{
				name = DbTools.formatValue(type.getGenericTypeCode(), type.getLength());
			}
			else if (type.isComplex())
			{
				name = type.getLongReadableName();
			}
			else
			{
				name = "";
			}

			return name.toLowerCase();
		}

		return null;
	}

	public boolean isCellEditable(int row, int column)
	{
		// Column 0 is always editable and column 1 only when the right editor is; all type columns
		// are read-only.
		if (column == 0)
		{
			return true;
		}

		if (column == 1 && rightSource.getEditor().isEditable())
		{
			return true;
		}

		return false;
	}

	public void removeTableModelListener(TableModelListener listener)
	{
		listeners.remove(listener);
	}

	public void setValueAt(Object value, int row, int column)
	{
		// A null value or a negative index is ignored without any change.
		if (row < 0 || column < 0 
			|| value == null)
			return;

		ColumnSpec spec = (ColumnSpec) mappings.elementAt(row);

		int index = -1;
		// The position is read before the value is converted. Any value that is not a
		// ColumnDefinition leaves index at -1, so setting column 0 from a plain string marks the
		// row as having no left position.
		if (value instanceof ColumnDefinition)
		{
			index = ((ColumnDefinition) value).getPosition();
		}

		// A value equal to the decoded placeholder text clears the cell by becoming null.
		if (value.equals(decode("")))
		{
			value = null;
		}

		if (value instanceof TEColumn)
		{
			// A TEColumn is replaced by its name so that the String casts below hold.
			value = ((TEColumn) value).getName();
		}

		if (column == 0)
		{
			spec.name = (String) value;
			spec.index = index;
		}
		if (column == 1)
		{
			spec.alias = (String) value;
		}

		// The map is rebuilt after every edit, but no listener is notified here.
		rebuildMap();
	}

	void rebuildMap()
	{
		// Clearing also drops the constructor's entries. Only rows with both an alias and a name
		// are stored, keyed by alias, so a later row wins on duplicates: rows (a, x) and (b, x)
		// leave x mapped to b.
		clear();
		for (int i = 0; i < mappings.size(); i++)
		{
			ColumnSpec spec = ((ColumnSpec) mappings.elementAt(i));
			if (spec.alias != null && spec.name != null)
			{
				put(spec.alias, spec.name);
			}
		}
	}

	/**
     * Implementation of {@link Class#forName} with automatic
     * checked exception handling.
     * 
     * @param name of the class
     * @return the class using the current default class loader
     */
    static Class classForName(String name)
    {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ce)
        {
            // ClassNotFoundException becomes an unchecked NoClassDefFoundError, so callers such as
            // the constructor need no try block.
            throw new NoClassDefFoundError(ce.getMessage());
        }
    }

    /**
     * XORs each character with a key picked by its position modulo 5 and returns a new string;
     * empty input comes back unchanged. The loop alternates a bounds check with one transform
     * step, so each character is changed exactly once. For example, position 7 uses key 0x0e
     * because 7 % 5 is 2.
     */
    private static String decode(String arg)
    {
        if (arg.length() == 0) return arg;
        int skip= 5;
        String source= arg;
        char[] buf= source.toCharArray();
        int count=0;
        boolean a= buf.length>1;
        while (true)
        {
            if (a)
            {
                if (count>=buf.length)
                {
                    break;
                }
                a= false;
            }
            else
            {
                int key= 0;
                switch (count % skip)
                {
                    case 0:
                        key= 0x08;
                        break;
                    case 1:
                        key= 0x61;
                        break;
                    case 2:
                        key= 0x0e;
                        break;
                    case 3:
                        key= 0x49;
                        break;
                    default:
                        key= 0x65;
                        break;
                }
                buf[count]= (char)(buf[count] ^ key);
                count++;
                
                if (buf.length != 0)
                {
                    a= true;
                }
                else
                {
                    a= !a;
                }
            }
        }
        
        return new String(buf);
    }

}
