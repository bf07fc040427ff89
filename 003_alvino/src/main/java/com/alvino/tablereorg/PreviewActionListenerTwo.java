/*
 * Forwards each action event to refreshPreview on the PreviewController supplied at construction,
 * adding no logic of its own.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListenerTwo implements ActionListener    {
    private final PreviewController target;
    
    PreviewActionListenerTwo(PreviewController target)	{ this.target = target; }
    
    public void actionPerformed(ActionEvent e)	{ target.refreshPreview(e); }
    
}
