/*
 * Renders combo list items exactly as DefaultListCellRenderer does, passing every argument through
 * unchanged; ChoiceCellEditor installs it.
 */
package com.alvino.tablereorg;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ChoiceListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index, 
						  boolean isSelected, boolean cellHasFocus)	{
	return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
    
}
