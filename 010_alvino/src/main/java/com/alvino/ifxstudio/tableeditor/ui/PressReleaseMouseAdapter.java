/*
 * Mouse listener that sends both press and release events, with its panel, to
 * ColumnPanel.handleMouseEvent, leaving the handler to tell them apart by the event.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressReleaseMouseAdapter extends MouseAdapter {

    private final ColumnPanel panel;

    PressReleaseMouseAdapter(ColumnPanel panel)
    {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent ev)  { ColumnPanel.handleMouseEvent(panel, ev); } 

    public void mouseReleased(MouseEvent ev) { ColumnPanel.handleMouseEvent(panel, ev); } 
}
