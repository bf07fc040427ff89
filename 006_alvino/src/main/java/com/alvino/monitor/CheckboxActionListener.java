/*
 * Applies a color scheme from SelectionFactory to a ChartPanelView when an action fires with the
 * view's toggle selected.
 */
package com.alvino.monitor;

import com.alvino.monitor.util.ColorScheme;
import com.alvino.monitor.util.SelectionFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckboxActionListener implements ActionListener {

    private final ChartPanelView owner;

    CheckboxActionListener(ChartPanelView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With the toggle cleared, the view keeps its current scheme.
        if (ChartPanelView.getToggle(owner).isSelected()) {
            ColorScheme colorScheme = SelectionFactory.create();
            owner.setColorScheme(colorScheme);
        }
    }
}
