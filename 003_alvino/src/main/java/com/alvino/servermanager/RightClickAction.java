/*
 * Replays the owner's last mouse event as a new MouseEvent with click count 2 and no modifiers, at
 * the same component and coordinates, and passes it to handleClick.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;

class RightClickAction extends AbstractAction
{
    public void actionPerformed(ActionEvent actionevent)
    {
        // owner.lastMouseEvent must be set before this runs, because its component and coordinates
        // are read here.
        MouseEvent mouseevent = new MouseEvent(owner.lastMouseEvent.getComponent(), 0, 0L, 0, owner.lastMouseEvent.getX(), owner.lastMouseEvent.getY(), 2, false);
        owner.handleClick(mouseevent);
    }

    RightClickAction(ClickablePanel panel)
    {
        owner = panel;
    }

   private final ClickablePanel owner;
}
