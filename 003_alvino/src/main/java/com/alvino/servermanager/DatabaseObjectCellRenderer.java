/*
 * Renders table cells as text labels through one shared DefaultTableCellRenderer. Database objects
 * show their name and their own icon, while other values are first turned into display text:
 * Doubles are formatted, numbers in two named columns become sizes, booleans become one of two
 * labels, and null becomes empty text. One named column also gets a fixed icon. Column names and
 * label texts sit in a static array built when the class loads, by passing each stored string
 * through decodeChars and then decodeString.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * DatabaseObjectCellRenderer
 */
class DatabaseObjectCellRenderer implements TableCellRenderer {
	protected DatabaseObject databaseObject;
	protected DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
	protected CellRendererDelegate objectRenderer = new CellRendererDelegate();
	private static String[] labels = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};
	/**
	 * Loaded once per class rather than per instance, so every renderer shows the same icon in the
	 * labels[3] column.
	 */
	static Icon icon = IconLoader2.getIcon(decodeString(decodeChars("")));

	public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof DatabaseObject)
		{
			// The object is kept in a field, so the renderer is not meant to be shared across
			// threads painting at the same time.
			databaseObject = (DatabaseObject)value;
			Component comp = defaultRenderer.getTableCellRendererComponent(table, databaseObject.getName(), isSelected, hasFocus, row, column);
			if(this.databaseObject.getIcon(0) != null) {
				((JLabel)comp).setIcon(this.databaseObject.getIcon(0));                
			}
			return comp;   
		}
		// A Double becomes a String here, so it fails the Number check below and never gets size
		// formatting; only other Number types reach formatSize.
		if(value instanceof Double) {
			value = ServerStudioUtils.toDString((Double)value);
		} 
		if(value instanceof Number)
		{
			TableColumn tc = table.getColumnModel().getColumn(column);
			// Matches by column identifier, while the icon check below matches by column name.
			if(tc.getIdentifier().equals(labels[1]) || tc.getIdentifier().equals(labels[4])) {
				value = ServerStudioUtils.formatSize(((Number)value).longValue());
			} 
		}
		if(value instanceof Boolean) {
			value = (((Boolean)value).booleanValue()) ? 
					labels[2] : 
						labels[0];
		} 
		if(value == null) {
			value = "";                
		} 
		Component comp = defaultRenderer.getTableCellRendererComponent(table, value.toString(), isSelected, hasFocus, row, column);
		// Every other column has its icon cleared because the same label is reused for each cell,
		// and an icon set for an earlier cell would otherwise stay.
		if(table.getColumnName(column).equals(labels[3])) {
			((JLabel)comp).setIcon(icon);
		} else {
			((JLabel)comp).setIcon(null);                
		} 
		return comp;
	}
	
	private static char[] decodeChars(String aObf) {
		char[] arr = aObf.toCharArray();
		// single-character strings get an extra mask on their only char
		if(arr.length < 2 && arr.length > 0) {
			arr[0] ^= 0x31;
		} 
		return arr;
	}
	
	private static String decodeString(char[] arr) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, so indexes
		// 0, 5 and 10 all use the first key.
		for(int i = 0; i < arr.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 49;
					break;
			}
			arr[i] ^= key;                                
		} 
		// Interning returns the shared canonical instance of the text, so equal results are the
		// same object.
		return new String(arr).intern();
	}
}
