/*
 * Routes mouse presses to DatabaseDiffPanel.subTableMousePressed and mouse releases to
 * showSubPopup. Every other mouse event uses MouseAdapter's empty defaults.
 */
package com.alvino.dbdiff;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelMouseListener extends MouseAdapter 
{
    private final DatabaseDiffPanel owner;

    PanelMouseListener(DatabaseDiffPanel owner)
    {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e)
    {
        this.owner.subTableMousePressed(e);

    }

    public void mouseReleased(MouseEvent e)
    {
        this.owner.showSubPopup(e);
    }

    
}
