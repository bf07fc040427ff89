/*
 * Routes mouse presses to the owning ServerDataDocument's onMouse and mouse releases to its
 * handleMouseClick, so the document handles both halves of a click.
 */
package com.alvino.servermanager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ServerDataMouseAdapter extends MouseAdapter
{

    ServerDataMouseAdapter(ServerDataDocument serverdatadocument)
    {
        owner = serverdatadocument;
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        owner.onMouse(mouseevent);
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        owner.handleMouseClick(mouseevent);
    }

    private final ServerDataDocument owner;
}
