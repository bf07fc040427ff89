/*
 * Mouse adapter that forwards press and release events unchanged to its VersionsPanel; all other
 * mouse events keep MouseAdapter's empty defaults.
 */
package com.alvino.tune.sqlversions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelMouseHandler extends MouseAdapter
{
    private VersionsPanel owner;

    PanelMouseHandler(VersionsPanel owner)
    {
        this.owner = owner;
    }
    
    public void mousePressed(MouseEvent event)
    {
        owner.handleMousePressed(event);
    }
    
    public void mouseReleased(MouseEvent event)
    {
        owner.handleMouseReleased(event);
    }
}
