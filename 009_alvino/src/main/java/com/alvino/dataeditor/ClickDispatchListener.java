/*
 * Resets the owning settings document through its static resetState routine whenever an action
 * fires; the event itself is never read.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickDispatchListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    ClickDispatchListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        DataEditorSettings.resetState(this.owner);
    }
}
