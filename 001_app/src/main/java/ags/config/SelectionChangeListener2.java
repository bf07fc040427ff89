package ags.config;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the detail of the feature selected in the feature table.
 */
class SelectionChangeListener2 implements ListSelectionListener {

    private final FeatureTablePanel panel;

    SelectionChangeListener2(FeatureTablePanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        FeatureTablePanel.refreshDetail(panel);
    }
}
