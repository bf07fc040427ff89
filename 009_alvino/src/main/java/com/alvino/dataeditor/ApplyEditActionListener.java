/*
 * Commits any in-progress cell edit of the dialog's table, then removes the selected row from its
 * table model; when no row is selected, nothing is removed.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyEditActionListener implements ActionListener
{
	private final QueryResultDialog o;

	ApplyEditActionListener(QueryResultDialog adaptee) {
		this.o = adaptee;
	}

	public void actionPerformed(ActionEvent event) {
	    o.table.editingStopped(null); // set value for model
	    
	    int selectedRow = o.table.getSelectedRow();
	    if (selectedRow >= 0) {
	      o.tableModel.removeRow(selectedRow);
	    }

	}
}
