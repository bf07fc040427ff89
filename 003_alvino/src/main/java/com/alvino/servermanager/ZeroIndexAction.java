/*
 * Reacts to any action by calling applyIndex(0) on the owning ClickablePanel.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZeroIndexAction extends AbstractAction
{
    public void actionPerformed(ActionEvent actionevent)
    {
        owner.applyIndex(0);
    }

    ZeroIndexAction(ClickablePanel panel)
    {
        owner = panel;
    }

    private final ClickablePanel owner;
}
