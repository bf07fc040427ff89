/*
 * On each action, runs the static prepareRefresh for the controller and then its refresh, in that
 * order; the event is ignored.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerRefreshListener implements ActionListener   {
    private final ActionController target;

    ControllerRefreshListener(ActionController target)  { this.target = target; }
    
    public void actionPerformed(ActionEvent e)  { 
	ActionController.prepareRefresh(target);
	target.refresh();
    }
}
