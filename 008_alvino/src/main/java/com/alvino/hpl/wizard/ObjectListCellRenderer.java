/*
 * Turns database objects, explorer nodes and selector options into list text, then paints selected
 * or unselected colors from UIManager. A DatabaseObject shows a stored property when one is set;
 * otherwise it shows owner and name, plus another property when the session's server text matches.
 * Only selector options set an icon and the final branch clears it, so the DatabaseObject and
 * StudioNode branches keep the icon from the previous call.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Renders database objects, explorer nodes and selector options in a list.
 */
class ObjectListCellRenderer extends JLabel implements ListCellRenderer {

	public ObjectListCellRenderer() {
		// A JLabel is transparent by default, so this is needed for setBackground to paint.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// Replaced with empty text so the toString at the end cannot fail.
		if (value == null)
			value = "";
		// Use the name when available:
		if (value instanceof DatabaseObject) {
			String displayName = (String) ((DatabaseObject) value)
					.getProperty(decode(""));
			// A non-empty property here skips owner, server and extra-text handling.
			if (displayName != null && !"".equals(displayName))
				value = displayName;
			else {
				displayName = (String) ((DatabaseObject) value)
						.getProperty(decode(""));
				// The session is reached through the accessor, so a DatabaseObject that reaches
				// this branch needs a non-null accessor.
				String serverText = (String) ((DatabaseObject) value)
						.getAccessor().getSession().getProperty(
								decode(""));
				if (((DatabaseObject) value).getOwner() != null)
					value = ((DatabaseObject) value).getOwner()
							+ "" + ((DatabaseObject) value).getName();
				else
					// Default
					value = ((DatabaseObject) value).getName();
				// A missing server property falls back to a decoded default so startsWith has a
				// string to test.
				if (serverText == null)
					serverText = decode("");
				if (displayName != null
						&& serverText.startsWith(""))
					value = value + "" + displayName + "";
			}
		} else if (value instanceof StudioNode) {
			String displayName = (String) ((DatabaseObject) value)
					.getProperty(decode(""));
			if (displayName != null && !"".equals(displayName))
				value = displayName;
			else
				value = ((StudioNode) value).getSpecification();
		}
		else if (value instanceof ObjectSelectorOption) {
			StudioNode selectedObject = ((ObjectSelectorOption) value).getSelectableObject();
			if (selectedObject instanceof DatabaseObject)
				value = ((DatabaseObject) selectedObject).getTypeDescription();
			else
				value = selectedObject.getSpecification();
			// Icons come from getIcon(0) of the wrapped object, not from the option itself.
			this.setIcon(selectedObject.getIcon(0));
		}
		else {
			this.setIcon(null);
		}
		// Set once after the branches, because each branch has replaced value with its display
		// text.
		setText(value.toString());

		// Unlike the table renderers, colors here follow isSelected directly.
		if (isSelected) {
			setBackground(UIManager.getColor(decode("")));
			setForeground(UIManager.getColor(decode("")));
		} else {
			setBackground(UIManager.getColor(decode("")));
			setForeground(UIManager.getColor(decode("")));
		}

		return this;
	}

	// XORs each character with a key that repeats every five positions.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int length = chars.length;
		int i = 0;
		// The length is checked first, so empty input returns unchanged.
		while (i < length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 17;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
