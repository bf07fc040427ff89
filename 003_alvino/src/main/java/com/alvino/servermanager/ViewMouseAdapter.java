/*
 * Forwards mouse presses and releases to the matching handlers of the owning ExplorerPanel.
 */
package com.alvino.servermanager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewMouseAdapter extends MouseAdapter
{

    ViewMouseAdapter(ExplorerPanel explorerpanel)
    {
        owner = explorerpanel;
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        owner.handleMousePressed(mouseevent);
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        owner.handleMouseReleased(mouseevent);
    }

	private final ExplorerPanel owner;
}
