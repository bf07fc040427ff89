/*
 * Switches the owning document to mode 0 through setMode whenever an action fires, whatever
 * control or command produced the event.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZeroActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    ZeroActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.setMode(0);
    }
}
