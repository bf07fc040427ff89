/*
 * Builds a ConfigPanel variant with its extra panel and button panel hidden, and offers a static
 * entry point to run it. showDialog wires the source and target nodes, loads and refreshes the
 * view, centres it on screen and shows it.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.filters.DiffFilter;
import com.alvino.ifxstudio.api.explorer.StudioNode;

public class CompareDialog extends ConfigPanel {

    public CompareDialog() {
        super();

        extraPanel.setVisible(false);

        getButtonPanel().setVisible(false);

    }

    /**
     * Returns null only when mode is 0 and the dialog was cancelled; in any other mode the filter
     * is returned without applying the selection.
     */
    public static DiffFilter showDialog(StudioNode sourceNode, StudioNode targetNode) {
        CompareDialog dialog = new CompareDialog();
        dialog.setSourceNode(sourceNode);
        dialog.setTargetNode(targetNode);
        // The cast selects the Object overload of setNode.
        dialog.setNode((Object) sourceNode);
        dialog.loadData();
        dialog.refreshView();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        if (DatabaseDiffPanel.mode == 0) {
            if (dialog.cancelled) {
                return null;
            }
            dialog.filter.apply(dialog.selection);
        }

        return dialog.filter;
    }


}
