/*
 * Applies option 4 to the owning ChartPanelView on each action event, unless
 * AppSettings.forceUpdate is false and the view's selection toggle is unselected.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckedActionListener implements ActionListener {
    private final ChartPanelView owner;

    CheckedActionListener(ChartPanelView owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ChartPanelView view = this.owner;
        // With forceUpdate set, the toggle check is skipped and the option is always applied.
        if (!AppSettings.forceUpdate) {
            if (!ChartPanelView.getSelectionToggle(view).isSelected()) {
                return;
            }
            view = this.owner;
        }
        view.applyOption(4);
    }
}
