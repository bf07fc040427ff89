/*
 * Backs a four-column table with one row per database column, showing its name, its type text, an
 * editable check flag and a key marker. The constructor seeds each row's flag from the matching
 * generator's active state, but keeps it only for primitive-typed columns. An edit to the flag
 * column is refused with an error dialog when the column's type is not primitive. Otherwise the
 * flag is stored and the owning page's handleAction is run. isColumnSelected lets callers read a
 * flag by column name.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.testdatagen.SchemaUtil;
import com.alvino.testdatagen.ValueGenerator;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class ColumnSelectionTableModel implements TableModel
{	
	String[]		columnNames;
	
	boolean			selected[];
	
	TEColumn[]		columns;

	private final DataEntryPage owner;

	/**
	 * activeGenerators is read in parallel with columns by index, so it must hold at least
	 * columns.length entries.
	 */
	ColumnSelectionTableModel(DataEntryPage dataEntryPage,
			TEColumn[] columns, ValueGenerator[] activeGenerators)
	{
		owner = dataEntryPage;
		
		columnNames	= new String[] {	decodeString(""),  decodeString(""),  decodeString(""),  decodeString("")};
		
		// With null columns, both columns and selected stay null, so the model reports zero rows,
		// null cells and no selection.
		if(columns == null)
			return;
		
		this.columns	= columns;
		selected		= new boolean[columns.length];

		for(int iter = 0; iter < columns.length; iter ++)
		{
			selected[iter] = activeGenerators[iter].isActive();
			
			// An active generator still leaves the row unchecked unless SchemaUtil reports the
			// column as primitive.
			selected[iter] = (selected[iter] ? SchemaUtil.isPrimitiveType(columns[iter]) : false);
			
			selected[iter] = (selected[iter] ? true : false);
		}
	}
	
	public void addTableModelListener(TableModelListener listener) 
	{		
	}

	public Class getColumnClass(int columnIndex) 
	{
		// Column 2 uses the class cached in DataEntryPage.booleanColumnClass and every other
		// column uses textColumnClass. Each class is loaded on first use and reused afterwards.
		return ((columnIndex == 2) ? (DataEntryPage.booleanColumnClass == null ? (DataEntryPage.booleanColumnClass = DataEntryPage.loadClass(decodeString("")))
				: DataEntryPage.booleanColumnClass) : (DataEntryPage.textColumnClass == null ? (DataEntryPage.textColumnClass = DataEntryPage.loadClass(decodeString("")))
						: DataEntryPage.textColumnClass));
	}

	public boolean isColumnSelected(TEColumn col)
	{
		if(columns == null)
			return false;
		
		if(col == null)
			return false;
		
		for(int iter = 0; iter < columns.length; iter ++)
		{
			// Rows are matched by name rather than by identity, and the first row with an equal
			// name decides the result.
			if(col.getName().equals(columns[iter].getName()))
				return selected[iter];
		}
		
		return false;
	}
	
	public int getColumnCount() 
	{
		return 4;
	}

	public String getColumnName(int column) 
	{
		return columnNames[column];
	}

	public int getRowCount() 
	{
		return ((columns != null) ? columns.length : 0);
	}

	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		if(columns == null)
			return null;
		
		TEColumn	col = columns[rowIndex];
		
		if(columnIndex == 0)
		{
			return col.getName();
		}
		else if(columnIndex == 1)
		{
			return SchemaUtil.getTypeName(col, true);
		}
		else if(columnIndex == 2)
		{
			return new Boolean(selected[rowIndex]);
		}
		else if(columnIndex == 3)
		{
			// The combined case is tested first because a column with both flags would otherwise
			// fall into the foreign-key branch.
			if(col.isPrimaryKey() && col.isForeignKey())
			{
				return decodeString("");
			}
			else if(col.isForeignKey())
			{
				return decodeString("");
			}
			else if(col.isPrimaryKey())
			{
				return decodeString("");
			}
			else
			{
				return "";
			}
		}
		else
		{
			return null;
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		return ((columnIndex == 2) ? true : false);
	}

	public void removeTableModelListener(TableModelListener listener) 
	{
		
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) 
	{
		// Edits to any other column, or values that are not Boolean, are silently ignored.
		if(columnIndex == 2)
		{
			if(value instanceof Boolean)
			{
				// The constructor leaves non-primitive rows false, and this check stops them from
				// ever being set, so their flag stays false.
				if(!SchemaUtil.isPrimitiveType(columns[rowIndex]))
				{
					JOptionPane.showMessageDialog(	StudioApplication.getCurrentFrame(), SchemaUtil.getTypeName(columns[rowIndex], true) + decodeString(""), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
					return;
				}
			
				selected[rowIndex] = ((Boolean)value).booleanValue();
				
				// handleAction runs with updatingFromTable set to true and receives a null event.
				// The flag is cleared again once the call returns.
				owner.updatingFromTable = true;
				owner.handleAction((ActionEvent) null);
				owner.updatingFromTable = false;
			}
		}
		
	}
	
	// XORs each character with a repeating five-value key.
    private static String decodeString(String s)
    {        
        char ac[] = s.toCharArray();
        for(int j1 = 0; j1 < ac.length; j1++)
        {
            int i;
            switch(j1 % 5)
            {
            case 0:
                i = 65;
                break;

            case 1:
                i = 77;
                break;

            case 2:
                i = 122;
                break;

            case 3:
                i = 54;
                break;

            default:
                i = 8;
                break;
            }
            // Each character is XORed with the key entry chosen by its index mod 5. For example,
            // index 7 uses 7 % 5 = 2, the third entry. Applying the method twice returns the
            // input.
            ac[j1] = (char)(i ^ ac[j1]);
        }
        return new String(ac);
    }
}
