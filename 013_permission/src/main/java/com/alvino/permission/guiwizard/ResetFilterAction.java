/*
 * Action listener that hands every event to the FilterPanel's resetFilter and ignores the event
 * itself.
 */
package com.alvino.permission.guiwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetFilterAction implements ActionListener
{
    private final FilterPanel panel;

    ResetFilterAction(FilterPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.resetFilter();
    }
}
