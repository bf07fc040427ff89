/*
 * Routes mouse presses to the owning ServerManagerPanel's showPopupMenu, and sends releases and
 * clicks to that panel's own handlers, so the panel reacts to each stage of a click.
 */
package com.alvino.servermanager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ServerManagerMouseAdapter extends MouseAdapter
{

    ServerManagerMouseAdapter(ServerManagerPanel servermanagerpanel)
    {
        owner = servermanagerpanel;
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        owner.showPopupMenu(mouseevent);
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        owner.onMouseReleased(mouseevent);
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        owner.onMouseClicked(mouseevent);
    }

   ServerManagerPanel owner;
}
