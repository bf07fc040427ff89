/*
 * Mirrors a check-box menu item onto the graph editor's check item, stores that state as a flag
 * for the current build model under a key fixed at class load, and then refreshes the editor's
 * view.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ToggleActionListener implements ActionListener {
	ToggleActionListener(final GraphEditor graphEditor,
			final JCheckBoxMenuItem toggle) {
		this.graphEditor = graphEditor;
		this.menuItem = toggle;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// The check item is updated first because the stored flag is read back from it on the next
		// call.
		GraphEditor.getCheckItem(graphEditor).setSelected(this.menuItem.isSelected());
		// store the new state for the model
		GraphEditor.getSettings(graphEditor).storeFlag(GraphEditor.getBuildModel(graphEditor),
				propertyName,
				GraphEditor.getCheckItem(graphEditor).isSelected());
		this.graphEditor.getGraphLayoutCache()
				.getCells(this.graphEditor.getGraphLayoutCache().getCellViews());
		GraphEditor.refreshView(this.graphEditor);
	}

	private final GraphEditor graphEditor;
	private final JCheckBoxMenuItem menuItem;
	private static String propertyName;

	/** The key under which the graph keeps whether the column types show. */
	static String getPropertyName() {
		return propertyName;
	}

	static {
		final char[] data = "".toCharArray();
		for (int i = 0; i < data.length; i++) {
			int m;
			switch (i % 5) {
			default:
				m = 24;
				break;
			case 3:
				m = 92;
				break;
			case 0:
				m = 74;
				break;
			case 2:
				m = 73;
				break;
			case 1:
				m = 23;
				break;
			}
			data[i] = (char) (data[i] ^ m);
		}
		// Interned once when the class loads, so every listener stores its flag under one shared
		// key.
		propertyName = (new String(data)).intern();
	}
}
