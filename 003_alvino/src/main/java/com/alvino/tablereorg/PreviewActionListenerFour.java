/*
 * Forwards each action event to printPreview on the PreviewController supplied at construction,
 * adding no logic of its own.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListenerFour implements ActionListener   {
    private final PreviewController target;
    
    PreviewActionListenerFour(PreviewController target)	{ this.target = target; }
    
    public void actionPerformed(ActionEvent e)	{ target.printPreview(e); }
    
}
