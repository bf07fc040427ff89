/*
 * Calls the owning document's refresh method on every action event; the event is not passed on, so
 * refresh cannot tell which control fired.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    RefreshActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.refresh();
    }
}
