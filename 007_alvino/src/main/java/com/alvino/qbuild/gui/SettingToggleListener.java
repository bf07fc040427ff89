/*
 * Stores the editor's toggle state as a setting of the current graph cell under settingKey, then
 * refreshes the graph.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingToggleListener implements ActionListener {

	private final GraphEditor editor;
    private static String settingKey = "";

    SettingToggleListener(GraphEditor graph) {
		super();
		editor = graph;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GraphEditor.getSettings(editor).setSetting(GraphEditor.getGraphCell(editor), settingKey, GraphEditor.getToggle(editor).isSelected());
        editor.getGraphLayoutCache().getCells(editor.getGraphLayoutCache().getCellViews());
        // The refresh comes last so the redraw sees the setting already stored.
        GraphEditor.refreshGraph(editor);
    }

}
