/*
 * Routes each action event to the static ChartSelector.onAction method, passing along the selector
 * given at construction together with the event itself.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartSelectorActionForwarder implements ActionListener {
    private final ChartSelector owner;

    ChartSelectorActionForwarder(ChartSelector owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ChartSelector.onAction(owner, event);
    }
    
    

}
