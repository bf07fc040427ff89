/*
 * Shows an array of database objects as a read-only three-column table of name, owner and type
 * description, one row per object. A null array gives zero rows and null cells. No cell is
 * editable, and setValueAt does nothing. All columns report the class cached in
 * DataEntryPage.textColumnClass.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class DatabaseObjectTableModel implements TableModel
{
	DatabaseObject[]	objects;
	
	String[]			columnNames;

	private final DataEntryPage owner;
	
	DatabaseObjectTableModel(DataEntryPage dataEntryPage,
			DatabaseObject[] objects)
	{
		owner = dataEntryPage;
		
		columnNames = new String[] {	 decodeString(""),  decodeString(""),  decodeString("") }; 
		
		this.objects = objects;
	}
	
	public void addTableModelListener(TableModelListener listener) 
	{		
	}

	public Class getColumnClass(int columnIndex) 
	{
		// The class is loaded once into the static DataEntryPage field on first use. Later calls
		// reuse it, including calls from the column-selection model, which shares the field.
		return (DataEntryPage.textColumnClass == null ? (DataEntryPage.textColumnClass = DataEntryPage.loadClass(decodeString("")))
				: DataEntryPage.textColumnClass);
	}

	public int getColumnCount() 
	{
		return 3;
	}

	public String getColumnName(int column) 
	{
		return columnNames[column];
	}

	public int getRowCount() 
	{
		return (objects != null ? objects.length : 0);
	}

	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		if(objects == null)
			return null;
		
		// A column index beyond 2 returns null instead of throwing, but rowIndex is not
		// range-checked here.
		if(columnIndex == 0)
		{
			return objects[rowIndex].getName();
		}
		else if(columnIndex == 1)
		{
			return objects[rowIndex].getOwner();
		}
		else if(columnIndex == 2)
		{
			return objects[rowIndex].getTypeDescription();
		}
		else
		{
			return null;
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		return false;
	}

	public void removeTableModelListener(TableModelListener listener) 
	{
		
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) 
	{
		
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
                i = 114;
                break;

            case 1:
                i = 22;
                break;

            case 2:
                i = 32;
                break;

            case 3:
                i = 86;
                break;

            default:
                i = 37;
                break;
            }
            // Uses the same per-index scheme as the column-selection model with a different key.
            // For example, index 9 gives 9 % 5 = 4, which falls to the default branch.
            ac[j1] = (char)(i ^ ac[j1]);
        }
        return new String(ac);
    }

}
