/*
 * Calls closePreview on the PreviewController supplied at construction for each action; the event
 * itself is not passed on.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListenerThree implements ActionListener  {
    private final PreviewController target;
    
    PreviewActionListenerThree(PreviewController target)	{ this.target = target; }

	   
    public void actionPerformed(ActionEvent e)	{ target.closePreview(); }
}
