/*
 * Table that keeps its own row Vector and a parallel checked array, hands itself to a
 * CheckboxTableModel and wraps itself with TableSorter. getSelectedItems returns the row objects
 * whose flags are set.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.TableSorter;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;

class SortableSelectableTable extends JTable {
	Vector rows;
	boolean[] checked;
	
	private final PermissionWizardPage owner;

	SortableSelectableTable( PermissionWizardPage ownr ) {
		owner = ownr;
		rows = new Vector();
		setModel(new CheckboxTableModel( this ));
		TableSorter.wrapTable(this);
	}


	public Object[] getSelectedItems() {
		ArrayList itemArray = new ArrayList();

		// checked is null until setRows has run, so calling this first throws a
		// NullPointerException.
		for (int i = 0 ; i < checked.length ; i++ ) {
			if ( checked[i] ) {
				itemArray.add(rows.get(i));
			}
		}
		return itemArray.toArray();
		}
	
	
	public void setRows( Vector newRows ) {
		rows = newRows;
		checked = new boolean[rows.size()];
	}
	
	static PermissionWizardPage getOwner( SortableSelectableTable ownr )
	{
		return ownr.owner;
	}

}
