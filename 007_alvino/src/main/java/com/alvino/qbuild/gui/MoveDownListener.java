package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.alvino.qbuild.model.Flaggable;
import com.alvino.qbuild.util.QBuildUtils;

/**
 * Listener used by an <code>ItemPanel</code> object to listen to move actions
 * performed by the buttons on the form to move a selected row down.
 */
class MoveDownListener implements ActionListener {

	private final ItemPanel view;

	/**
	 * Creates a <code>MoveDownListener</code> for the specified
	 * <code>ItemPanel</code> object.
	 * 
	 * @param view
	 *            <code>ItemPanel</code> object associated with this listener
	 */
	MoveDownListener(ItemPanel view) {
		this.view = view;
	}

	public void actionPerformed(ActionEvent e) {
		int selectedRow = (ItemPanel.getTable(this.view).getSelectedRow() != -1) ? ItemPanel
				.getTable(this.view)
				.getSelectedRow()
				: ItemPanel.getTable(this.view).getEditingRow();

		ItemPanel.getTable(this.view).editingStopped(null);

		int modelRow = ItemPanel.getSorter(this.view).modelIndex(selectedRow);
		if (modelRow != -1) {
			Flaggable item = (Flaggable) ItemPanel.getModel(this.view).rows.get(modelRow);
			if (item.isFlagged()) {
				// a flagged row cannot move below the leading block
				int bottom = QBuildUtils.countLeadingEnabled(ItemPanel.getData(this.view)
						.getItems());
				if (bottom == modelRow + 1)
					return;
			}
			QBuildUtils.moveDown(item, ItemPanel.getData(this.view).getItems());
			ItemPanel.getData(this.view).refresh();
			if (modelRow < ItemPanel.getTable(this.view).getRowCount() - 1) {
				ItemPanel.getTable(this.view).getSelectionModel().setSelectionInterval(
						modelRow + 1, modelRow + 1);
			} else {
				ItemPanel.getTable(this.view).getSelectionModel().setSelectionInterval(
						modelRow, modelRow);
			}
		}

	}

}
