/*
 * Runs when the settings dialog is confirmed. It hides the dialog before any check, so the dialog
 * closes even when nothing is built. If there are objects, an analyzer builds a graph from the
 * panel's filter type and depth and the dialog's index, and the owning view shows and describes
 * it.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceProviderRegistry;
import com.alvino.regraph.util.SettingsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Confirms the SettingsDialog: builds the reference graph of the dialog's
 * objects with the chosen settings and shows it in the owning view.
 */
class ConfirmListener implements ActionListener {

    private final SettingsDialog dialog;

    ConfirmListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        DatabaseObject[] objects = SettingsDialog.getObjects(dialog);
        // With no objects, the listener returns silently and the view keeps whatever graph it had.
        if (objects == null || objects.length == 0) {
            return;
        }
        SettingsPanel settings = SettingsDialog.getContentPanel(dialog);
        ReferenceViewPanel view = SettingsDialog.getOwner(dialog);
        try {
            // The analyzer comes from the first object's accessor alone and then serves all the
            // objects.
            ReferenceAnalyzer analyzer = ReferenceProviderRegistry.createAnalyzer(objects[0].getAccessor(), null);
            // With no analyzer, nothing is shown and no message is given.
            if (analyzer == null) {
                return;
            }
            ReferenceGraph graph = analyzer.buildGraph(objects, settings.getFilterType(), settings.getDepth(),
                    SettingsDialog.getIndex(dialog));
            // The graph panel is made on the first successful build only and placed in the scroll
            // pane; later confirms reuse it.
            if (view.model == null) {
                view.model = new ReferenceGraphPanel();
                view.scrollPane.setViewportView(view.model);
            }
            view.model.setGraph(graph);
            ReferenceViewPanel.describeGraph(view, graph);
        } catch (Exception ex) {
            // A failure is only printed; the view keeps its previous graph unless setGraph had
            // already run.
            ex.printStackTrace();
        }
    }
}
