/*
 * Button listener that hands every action event to the FilterPanel's applyFilter and ignores the
 * event's details.
 */
package com.alvino.permission.guiwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterAction implements ActionListener
{
    private final FilterPanel panel;

    ApplyFilterAction(FilterPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.applyFilter();
    }
}
