/*
 * Renders status cells as a label whose icon is chosen from the cell value and whose text is
 * always the value's toString. A Boolean gets the table icon when true and no icon when false; any
 * other value runs through a chain of prefix, substring and case-insensitive equality tests where
 * the first match decides the icon, with the folder icon as the fallback. Colours come from
 * UIManager and depend on isSelected and the owner's suppressEvents flag.
 */
package com.alvino.datamanager.wizard;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class StatusCellRenderer extends JLabel implements TableCellRenderer {
	private final JobList owner;
	
	public StatusCellRenderer(JobList owner) {
		this.owner = owner;
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable table,Object value,
		boolean isSelected,boolean hasFocus,int row,int column) {
		// A null value is treated as an empty string so the toString tests below cannot fail.
		if(value==null) value = "";
		if(value instanceof Boolean) {
			Boolean flag = (Boolean)value;
			if(flag.booleanValue()) {
				setIcon(JobList.tableIcon);
			}
			else {
				setIcon(null);
			}
			setText("");
			setText(value.toString());
		}
		else if(value.toString().startsWith(decode(""))) {
			setIcon(JobList.disconnectedIcon);
			setText(value.toString());
		}
		else if(value.toString().startsWith(decode("")) || value.toString().equalsIgnoreCase(decode(""))) {
			setIcon(JobList.ownerIcon);
			setText(value.toString());
		}
		else if(value.toString().indexOf(decode("")) > -1) {
			setIcon(JobList.disconnectedIcon);
			setText(value.toString());
		}
		else if(value.toString().indexOf(decode("")) > -1) {
			setIcon(JobList.ownerIcon);
			setText(value.toString());
		}
		else if(value.toString().equalsIgnoreCase(decode(""))) {
			setIcon(JobList.tableIcon);
			setText(value.toString());
		}
		else {
			if(value.toString().equalsIgnoreCase(decode(""))) {
				setIcon(JobList.tableIcon);
			}
			else if(value.toString().equalsIgnoreCase(decode("")) || value.toString().startsWith(decode(""))) {
				setIcon(JobList.statusIcon);
			}
			else {
				setIcon(JobList.folderIcon);
			}
			setText(value.toString());
		}
		// Unselected cells always get one colour pair; selected cells get one of two pairs, chosen
		// by the owner's suppressEvents flag.
		if(!isSelected) {
			setForeground(UIManager.getColor(decode("")));
			setBackground(UIManager.getColor(decode("")));
		}
		else {
			if(!owner.suppressEvents) {
				setForeground(UIManager.getColor(decode("")));
				setBackground(UIManager.getColor(decode("")));
			}
			else {
				setForeground(UIManager.getColor(decode("")));
				setBackground(UIManager.getColor(decode("")));
			}
		}
		return this;
	}
	
	// XOR each character with a rolling five-value key
	private static String decode(String s)
	{
		char ac[] = s.toCharArray();
		for(int i=0;i<ac.length;i++) {
			int key;
			switch(i%5) {
				case 0: key = 78; break;
				case 1: key = 18; break;
				case 2: key = 27; break;
				case 3: key = 11; break;
				default: key = 38; break;
			}
			ac[i] = (char)(ac[i]^key);
		}
		return new String(ac);
	}

}
