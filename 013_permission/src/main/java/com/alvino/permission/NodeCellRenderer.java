/*
 * Renders the cells of the permission panel table: a studio node becomes a label with its caption
 * and icon, and any other value becomes plain text. One DefaultTableCellRenderer label is reused
 * for every cell, so each path sets the icon before returning. A node's icon is then passed
 * through the node extensions matched against the panel's explorer.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders studio nodes with their icons in the permission panel table.
 *
 */
class NodeCellRenderer implements TableCellRenderer {

	/**
	 * Default JTable renderer
	 */
	protected DefaultTableCellRenderer defaultRenderer;

	/**
	 * Current node
	 */
	protected StudioNode currentNode;

	private final PermissionPanel panel;

	/**
	 * Constructor
	 *
	 *@param	panel	PermissionPanel instance
	 */
	NodeCellRenderer(PermissionPanel panel){
		//====================
		// INITIALIZE COMPONENT
		//====================
		this.panel = panel;
		defaultRenderer = new DefaultTableCellRenderer();
	}

	/**
	 * Returns a rendered label
	 */
	public Component getTableCellRendererComponent(JTable table,
											Object value, boolean isSelected, boolean hasFocus, int row, int col){
		//===============
		// NULL CHECK
		//===============
		if(value == null) value = "";

		//================================
		// PLAIN CELL CONTENT
		//================================
		if(!(value instanceof StudioNode)){
			// The default renderer returns the same label for every cell, so the icon left by an
			// earlier node cell must be cleared here.
			JLabel label = (JLabel)defaultRenderer.getTableCellRendererComponent(table, value.toString(), isSelected, hasFocus, row, col);
			label.setIcon(null);
			return label;
		}

		currentNode = (StudioNode)value;
		Object displayValue = currentNode.getProperty(decodeString(""));

		// When the node has no value under the decoded property key, its caption is shown instead.
		if(displayValue == null) displayValue = currentNode.getCaption();

		JLabel label = (JLabel)defaultRenderer
								.getTableCellRendererComponent(table, displayValue, isSelected, hasFocus, row, col);

		// This base icon, for view mode 0, stays when no extension matches.
		label.setIcon(currentNode.getIcon(0));

		NodeExtension[] extensions = ExtensionManager.matchNodeExtensions(panel.explorer, currentNode);
		if(extensions == null) return label;

		for(int z = 0, n = extensions.length; z < n; ++z){
			// Each extension receives the base icon, not the previous extension's result, so only
			// the last extension's icon is shown, and a null from it leaves the cell without an
			// icon.
			Icon icon = extensions[z].getIcon(currentNode, currentNode.getIcon(0), 0);
			label.setIcon(icon);
		}

		return label;
	}
	
	// XOR-decodes a string constant.
	private static String  decodeString(String v) {
		
		// XORs each character with one of five keys chosen by its index modulo 5; the length is
		// unchanged and applying it twice restores the input.
		char k[] = v.toCharArray();
		int c = k.length;
		int i = 0;
		while (i < c){
			int key;
			switch(i % 5){
				case 0: key = 18; break;
				case 1: key = 84; break;
				case 2: key = 67; break;
				case 3: key = 91; break;
				default: key = 41; break;
			}
			k[i] = (char)(k[i] ^ key);
			i++;
		}
		   
		return new String(k);
		
		}

}
