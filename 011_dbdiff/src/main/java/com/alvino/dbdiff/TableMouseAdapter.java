/*
 * Sends clicks, presses and releases to the owning ConfigPanel's onTableClick, onTablePressed and
 * onTableReleased, one handler for each event kind.
 */
package com.alvino.dbdiff;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseAdapter extends MouseAdapter 
{
    private final ConfigPanel owner;

    TableMouseAdapter(ConfigPanel owner)
    {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e)
    {
        this.owner.onTableClick(e);

    }

    public void mousePressed(MouseEvent e)
    {
        this.owner.onTablePressed(e);

    }

    public void mouseReleased(MouseEvent e)
    {
        this.owner.onTableReleased(e);
    }

    
}
