/*
 * Calls the two-argument applyChanges with true for its owner, unlike the apply listener, which
 * uses the one-argument form.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForceActionListener implements ActionListener
{
    private final DataEditorSettings owner;
    
    ForceActionListener(final DataEditorSettings owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        DataEditorSettings.applyChanges(this.owner, true);
    }
}
