/*
 * A small label that paints a gray-outlined colored square inset three pixels from each edge,
 * optionally over a fill in a look-and-feel color, and draws nothing of its own while
 * ProgressPanel.active is set.
 */
package com.alvino.servermanager.fragmentation.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * ColorSwatch
 * Colored block widget for various Panels. 
 */
public class ColorSwatch extends JLabel { 
    Color color;
    private boolean bordered = false;
    
    private static String backgroundKey = "".intern();
	
    ColorSwatch(Color color) {
        this.color = color;
    }
	
    ColorSwatch(Color color, boolean border) {
    	this.color = color;
    	this.bordered = border;
    }
	
    public void paint(Graphics g) {
    	super.paint(g);
    	Color save = g.getColor();
		if(!ProgressPanel.active) {
			if(bordered) {
				g.setColor(UIManager.getColor(backgroundKey));
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			g.setColor(color);
			// The inset of 3 on every side leaves a square of the size minus 6, so at the
			// preferred 17 by 16 it is 11 by 10 pixels.
			g.fillRect(3, 3, getWidth()-6, getHeight()-6);
			g.setColor(Color.gray);
			g.drawRect(3, 3, getWidth()-6, getHeight()-6);
			g.setColor(save);
		}
    }

    public Dimension getPreferredSize() {
        return new Dimension(17, 16);
    }

}
