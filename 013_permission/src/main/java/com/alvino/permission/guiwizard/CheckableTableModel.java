/*
 * Backs a Swing table whose first column is an editable checkbox and whose other columns come from
 * String arrays held in a row list. setRows installs the list and resets a parallel boolean array
 * to all unchecked, so it must run before rows are shown. getValueAt, setValueAt and
 * getSelectedValues all index that array and the list by the same row number. getSelectedValues
 * then gathers element 1 of each checked row.
 */
package com.alvino.permission.guiwizard;

import java.util.HashSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CheckableTableModel extends AbstractTableModel
{
  
    private String[] columnNames = { "", CheckableTableModel.decode(""), CheckableTableModel.decode("") };
    
	/**
	 * Column types are resolved once and cached in static WizardDialog fields, so later models
	 * reuse them; the second and third columns share the same cached class.
	 */
	private Class[] columnClasses
    	= new Class[] { WizardDialog.accessorClass == null ?
	             ( WizardDialog.accessorClass = WizardDialog.loadClass( CheckableTableModel.decode("") ) ) : WizardDialog.accessorClass,
                         WizardDialog.sorterClass == null ? 
                                ( WizardDialog.sorterClass = WizardDialog.loadClass( CheckableTableModel.decode("") ) ) : WizardDialog.sorterClass,
                          WizardDialog.sorterClass == null ? ( WizardDialog.sorterClass = WizardDialog.loadClass( CheckableTableModel.decode("") ) ) : WizardDialog.sorterClass };
	private List rows;
	
	/**
	 *  This field is used to keep track of the checkbox selection status
	 */
	private boolean[] checked = new boolean[ 0 ];
	  
	public Class getColumnClass(int col)
	{
		return columnClasses[col];
	}

	
	public String getColumnName(int col)
	{ return columnNames[col]; }

	
	public void setValueAt(Object value, int row, int col)
	{ 
		// Non-Boolean values are ignored, and no table-changed event is fired after the flag is
		// stored.
		if (value instanceof Boolean)
			{ checked[row] = ((Boolean) value).booleanValue();
		}

}


	// only the checkbox column can be edited
	public boolean isCellEditable(int row, int col) { return col==0; }

	public int getColumnCount()	{ return columnNames.length; }

	public int getRowCount()
	{	return rows == null ? 0 : rows.size(); }

	public Object getValueAt(int row, int col)
	{ 
		// Negative rows yield null instead of an exception. Column 0 maps to the checked flag and
		// column n to element n-1 of the row array, so column 2 reads element 1.
		if ( row < 0 ) return null;
		
		return col == 0 ? new Boolean(checked[row]) :
			( (String[]) rows.get(row) )[col-1];
	}

	public void setRows(List rowVector) {
		rows = rowVector;
		// Installing a new list discards every earlier check, since the flag array is rebuilt at
		// the new size.
		checked = new boolean[rowVector.size()];
	}

	
	/**
	 * Returns the distinct second-column values of the checked rows.
	 */
	public String[] getSelectedValues() {
		// The set drops duplicates, so two checked rows with the same element 1 give one entry,
		// and the order of the result is not defined.
		HashSet fileSet = new HashSet();
		for (int i=0; i < checked.length ; i++) {
			if (checked[i])
				fileSet.add( ((String[]) rows.get(i) )[1] );
			}
		return (String[]) fileSet.toArray(  new String[0]    );
		}
        
        
        /**
         * Maps each character by XOR with a key picked from five constants by its position modulo
         * 5; applying it twice gives back the input.
         */
        private static String decode( String input ) {
		char[] raw = input.toCharArray();
		int length = raw.length;
		int i = 0;
		
		// the first character is always processed, the rest up to the length
		while ( i < length ) {
			int xorKey;
			switch( i % 5 ) {
				case 0: xorKey = 74; break;
				case 1: xorKey = 23; break;
				case 2: xorKey = 117; break;
				case 3: xorKey = 92; break;
				default: xorKey = 61; break;
			}
			raw[i] = (char) ( raw[i] ^ xorKey );
			i++;
		}
		return new String( raw );
	}
}
