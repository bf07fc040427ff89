package com.alvino.dataeditor;

class RefreshTableRunnable implements Runnable
{
	private final QueryResultDialog o;

	RefreshTableRunnable(QueryResultDialog adaptee) {
		this.o = adaptee;
	}

	public void run() {
		/* Do a full refresh on the table to force the TableSorter to relayout. */
		o.tableModel.fireTableDataChanged();
		
		/* Select the cell at row 0, column 1. */
		o.table.changeSelection(0, 1, false, false);
	}

}
