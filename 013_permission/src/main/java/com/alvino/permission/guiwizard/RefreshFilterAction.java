/*
 * Action listener that hands every event to the FilterPanel's refreshFilter and discards the
 * event's details.
 */
package com.alvino.permission.guiwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshFilterAction implements ActionListener
{
    private final FilterPanel panel;

    RefreshFilterAction(FilterPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.refreshFilter();
    }
}
