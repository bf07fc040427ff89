/*
 * Passes every change event straight to handleChange on the MessagePanel supplied at construction.
 */
package com.alvino.tablereorg;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListener implements ChangeListener	{
    private final MessagePanel target;
    
    PanelChangeListener(MessagePanel target)    { this.target = target; }
    
    public void stateChanged(ChangeEvent e)	{ target.handleChange(e); }
}
