package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.alvino.qbuild.model.Flaggable;
import com.alvino.qbuild.util.QBuildUtils;

/**
 * Listener used by an <code>TablePanel</code> object to listen to move actions
 * performed by the buttons on the form to move a selected row up.
 */
class MoveUpListener implements ActionListener {

	private final TablePanel view;

	/**
	 * Creates a <code>MoveUpListener</code> for the specified
	 * <code>TablePanel</code> object.
	 * 
	 * @param view
	 *            <code>TablePanel</code> object associated with this listener
	 */
	MoveUpListener(TablePanel view) {
		this.view = view;
	}

	public void actionPerformed(ActionEvent e) {
		int selectedRow = (TablePanel.getTable(this.view).getSelectedRow() != -1) ? TablePanel
				.getTable(this.view)
				.getSelectedRow()
				: TablePanel.getTable(this.view).getEditingRow();

		TablePanel.getTable(this.view).editingStopped(null);

		int modelRow = TablePanel.getSorter(this.view).modelIndex(selectedRow);
		if (modelRow != -1) {
			Flaggable item = (Flaggable) TablePanel.getModel(this.view).rows.get(modelRow);
			if (!item.isFlagged()) {
				// an unflagged row cannot move above the leading block
				int top = QBuildUtils.countLeadingEnabled(TablePanel.getData(this.view)
						.getItems());
				if (modelRow == top)
					return;
			}
			QBuildUtils.moveUp(item, TablePanel.getData(this.view).getItems());
			TablePanel.getData(this.view).refresh();
			if (modelRow > 0) {
				TablePanel.getTable(this.view).getSelectionModel().setSelectionInterval(
						modelRow - 1, modelRow - 1);
			} else {
				TablePanel.getTable(this.view).getSelectionModel().setSelectionInterval(
						modelRow, modelRow);
			}
		}
	}

}
