package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.alvino.qbuild.util.QBuildUtils;

/**
 * Listener used by an <code>EditorPanel</code> object to move the selected
 * row up.
 */
class DeleteRowListener implements ActionListener {

	private final EditorPanel panel;

	/**
	 * Creates a <code>DeleteRowListener</code> for the specified
	 * <code>EditorPanel</code> object.
	 * 
	 * @param panel
	 *            <code>EditorPanel</code> object associated with this listener
	 */
	DeleteRowListener(EditorPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		int selectedRow = (EditorPanel.getTable(this.panel).getSelectedRow() == -1) ? EditorPanel
				.getTable(this.panel).getEditingRow()
				: EditorPanel.getTable(this.panel).getSelectedRow();

		EditorPanel.getTable(this.panel).editingStopped(null);

		int modelRow = EditorPanel.getSorter(this.panel).modelIndex(selectedRow);
		if (modelRow != -1) {
			Object item = EditorPanel.getModel(this.panel).rows
					.get(modelRow);
			QBuildUtils.moveUp(item, EditorPanel.getData(this.panel).getEntries());
			EditorPanel.getData(this.panel).refresh();
			if (modelRow > 0) {
				EditorPanel.getTable(this.panel).getSelectionModel().setSelectionInterval(
						modelRow - 1, modelRow - 1);
			} else {
				EditorPanel.getTable(this.panel).getSelectionModel().setSelectionInterval(
						modelRow, modelRow);
			}
		}
	}
}
