package com.alvino.tablereorg;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ChoiceListCellRenderer extends DefaultListCellRenderer implements ListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index, 
						  boolean isSelected, boolean cellHasFocus)	{
	return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
    
}
