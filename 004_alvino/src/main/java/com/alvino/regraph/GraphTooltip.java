package com.alvino.regraph;

import java.awt.Graphics;

import javax.swing.JToolTip;

/**
 * Tooltip that lets the owning DiagramView paint first, then paints the standard tooltip over it.
 */
class GraphTooltip extends JToolTip {
    
    private final DiagramView owner;
    
    public GraphTooltip(DiagramView view) {
        owner = view;
    }
    
    public void paint(Graphics g) {
        owner.paintTooltip(g);
        super.paint(g);
    }
}
