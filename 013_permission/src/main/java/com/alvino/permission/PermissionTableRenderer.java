/*
 * Renders table cells for permission tables, showing database objects by their display name with
 * their state-0 icon and anything else as its string form without an icon. It reuses one
 * DefaultTableCellRenderer label and then overrides its colours from UIManager keys. Selected rows
 * get one background and foreground, while other rows get a background chosen by
 * highlightSelected. The last database object rendered is kept in lastObject.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class PermissionTableRenderer implements TableCellRenderer
{

	/**
	 * Chooses between the two UIManager background colours used for rows that are not selected.
	 */
	boolean highlightSelected; 
	
	/** The default renderer in which the current rendering will be based. */
	protected DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

	/** last rendered object. */
	protected DatabaseObject lastObject;
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		JLabel label;
	
		// determine label based on type
		if (value instanceof DatabaseObject)
		{
			lastObject = (DatabaseObject) value;
			label = (JLabel) defaultRenderer.getTableCellRendererComponent(table, PermissionUtils.getDisplayName(lastObject), isSelected, hasFocus, row, col);
			if( lastObject.getIcon(0) != null )
				label.setIcon( lastObject.getIcon(0) );
			else label.setIcon(null);
		}
		else
		{
			// use default rendering
			label = (JLabel) defaultRenderer.getTableCellRendererComponent(table, value != null ? value.toString() : null, isSelected, hasFocus, row, col);
			label.setIcon(null);
		}
	
		// Colour follows the row's selection in the table, not the isSelected flag, so every cell
		// in a selected row is coloured alike.
		if( table.isRowSelected(row) )
		{
			label.setBackground(UIManager.getColor( _ts( "")));
			label.setForeground(UIManager.getColor( _ts( "")));
		}
		else
		{
			if( !highlightSelected )
				label.setBackground(UIManager.getColor( _ts( "" )));
			else
				label.setBackground(UIManager.getColor( _ts( "" )));
			label.setForeground(UIManager.getColor( _ts( "" ))); 
		}
		
		// Opaque is forced so the background set above is actually painted.
		label.setOpaque( true );
		
		return label;
	}
	
	// XOR-decodes an obfuscated literal
	private static String _ts( String s )
	{
		final char[] chars = s.toCharArray();
		final int len = chars.length;

		int i = 0;
		while (i < len)
		{
			chars[i] ^= (i % 5) == 0 ? 57
					: (i % 5) == 1 ? 5
					: (i % 5) == 2 ? 57
					: (i % 5) == 3 ? 91
					: 81;
			i++;
		}

		return new String(chars);
	}

}
