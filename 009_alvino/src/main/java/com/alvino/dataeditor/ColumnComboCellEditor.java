/*
 * Combo-box cell editor for a query dialog. For column 0 it refills the shared combo box on each
 * edit with result-set column names from the owner's metadata that pass a type check and do not
 * already appear in the owner's statement. For other columns the combo box is returned unchanged.
 */
package com.alvino.dataeditor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class ColumnComboCellEditor extends DefaultCellEditor
{
	JComboBox comboBox;
	final private QueryResultDialog owner;

	ColumnComboCellEditor(final QueryResultDialog owner, JComboBox acomboBox)
	{
		super(acomboBox);
		this.owner = owner;
		comboBox = acomboBox;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		JComboBox comboBox = this.comboBox;
		if(column == 0)
		{
			// Without metadata the combo box is returned still holding the items from an earlier
			// edit.
			if(owner.metaData == null) return comboBox;
			// Clearing first stops names from earlier edits piling up.
			comboBox.removeAllItems();
				
			String filter = owner.getStatement();
			String currCol = (String)value;
			try
			{
				int numCols = owner.metaData.getColumnCount();
				for(int z = 0; z < numCols; z++)
				{
					// JDBC metadata numbers columns from 1, so loop index z maps to column z + 1.
					String colName = owner.metaData.getColumnName(z + 1);
					String colTypeName = owner.metaData.getColumnTypeName(z + 1).toLowerCase();
					
					if(colTypeName.indexOf(decodeString("")) >= 0
							|| colTypeName.equals(decodeString(""))
							|| colTypeName.equals(decodeString("")))
					{
						// columns already in the statement are only offered when they are the current one
						if(filter.indexOf(new StringBuffer().append(decodeString(""))
							.append(colName).append("\n")
							.toString()) < 0)
						{
							comboBox.addItem(colName);
						}
						else if(currCol.equals(colName))
						{
							comboBox.addItem(colName);
						}
					}
				}
				if(!currCol.equals(decodeString("")))
				{
					// Preselects the cell's current column so the editor opens on its existing
					// value.
					comboBox.setSelectedItem(currCol);				
				}
			}
			catch(Exception ex)
			{
				// leave the combo box as filled so far
			}
		}
		return comboBox;
	}


private static String decodeString(String s)
{
	char[] ca = s.toCharArray();
	int l = ca.length;
	int i = 0;
	while (i < l) {
		ca[i] = (char)(ca[i] ^ (i % 5 == 0 ? '"' : i % 5 == 1 ? '\t'
				: i % 5 == 2 ? ';' : i % 5 == 3 ? '(' : 'o'));
		i++;
	}
return new String(ca);
}
}
