/*
 * Renders each table cell with one reused opaque label. getTableCellRendererComponent picks text
 * and icon from the runtime type of the value, then sets the border from the column and the colors
 * from the table's selection anchor, and returns the same label. Text constants pass through
 * decode, which XORs them with a five-position key. The static raisedBorder is created once and
 * shared by every instance.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.DbObject;
import com.alvino.hpl.model.Catalog;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renders objects, files and labels in a table, giving the first column a raised border.
 */
public class BorderedTableCellRenderer extends JLabel implements TableCellRenderer {

	/**
	 * Static, so one border object is shared by all renderers and every first-column cell.
	 */
	static Border raisedBorder = ServerStudioUtils.createRaisedBevelBorder ();

	public BorderedTableCellRenderer() {
		// A JLabel is transparent by default, so without this setBackground would not paint.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent
		(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// Null is replaced before the type checks so the final branch can call toString without
		// throwing.
		if (value == null) value = decode("");
		// The instanceof checks run top-down, so a value matching several types takes the first
		// branch that matches.
		if (value instanceof DbObject) {
			setText(value.toString());
			setIcon(ConnectionWizard.iconFourth);
		}
		else if (value instanceof DatabaseObject) {

			DatabaseObject dbobj = (DatabaseObject) value;
			String extraText;
			String dbName = dbobj.getDatabase();
			DatabaseAccessor accessor = dbobj.getAccessor();
			extraText = dbobj.getOwner();
			// Without an accessor the text holds only the name and owner, with no database or
			// server part.
			if (accessor != null) {
				// A missing or empty database name on the object falls back to the accessor's
				// current database.
				if (dbName == null || dbName.length() == 0)
					dbName = accessor.getDatabase();

				String serverName = accessor.getSession().getServerName();

				dbName += "" + serverName;

				extraText += "" + dbName;
			}

			String text = dbobj.getName() + decode("") + extraText + "";

			setText(text);
			setIcon(((DatabaseObject) value).getIcon());
		}
		else if (value instanceof JLabel) {
			setText(((JLabel) value).getText());
			setIcon(((JLabel) value).getIcon());
		}
		else if (value instanceof File) {
			setText(((File) value).getAbsolutePath());
			setIcon(ConnectionWizard.iconThird);
		}
		else if (value instanceof Catalog) {
			setText(decode("") + ((Catalog) value).getLabel() + "");
			setIcon(ConnectionWizard.iconThird);
		}
		else {
			setText(value.toString());
			this.setIcon(null);
		}

		//Check focus:

		int anchor = table.getSelectionModel().getAnchorSelectionIndex();
		// The border is reset on every call because the label is reused; without the else branch,
		// a column-0 border would carry over to the next cell painted.
		if (column == 0)
			setBorder(raisedBorder);
		else
			setBorder(null);

		// Highlighting follows the selection anchor row rather than isSelected, and it never
		// applies to column 0.
		if ((row == anchor) && column > 0) {
			//Selection and focus
			setForeground(UIManager.getColor(decode("")));
			setBackground(UIManager.getColor(decode("")));
		}
		else {
			setForeground(UIManager.getColor(decode("")));
			setBackground(UIManager.getColor(decode("")));
		}

		return this;
	}

	// XORs each character with a key that repeats every five positions.
	private static String decode(String text) {
		// Needed because the do-while would otherwise index chars[0] of an empty array.
		if (text.length() == 0) return text;
		char[] chars = text.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			// Index 7 gives 7 % 5 = 2, so key 53; running decode twice returns the input, since
			// XOR undoes itself.
			switch (i % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}
}
