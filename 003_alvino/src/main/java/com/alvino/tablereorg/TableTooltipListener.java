/*
 * On each mouse move, finds the view row and column under the pointer, converts the row to a model
 * index through the panel's sorter, and shows the text from TableReorgPanel.tooltipFor.
 */
package com.alvino.tablereorg;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TableTooltipListener extends MouseMotionAdapter {
    private final TableWindow table;
    
    TableTooltipListener(TableWindow table)	{ this.table = table; }
    
    
    public void mouseMoved(MouseEvent e)	{
	Point p = e.getPoint();
	// The column stays a view index; only the row is mapped through the sorter.
	int c = TableWindow.panelOf(table).table.columnAtPoint(p);
	int r = TableWindow.panelOf(table).table.rowAtPoint(p);
        
        try	{
	    int modelRow = TableWindow.panelOf(table).sorter.modelIndex(r);
	    String tip = TableReorgPanel.tooltipFor(TableWindow.panelOf(table), modelRow, c);
	    TableWindow.panelOf(table).table.setToolTipText(tip);
        }catch(Exception x)   {
	    TableWindow.panelOf(table).table.setToolTipText("");
        }
    }
}
