/*
 * Renders every cell with this one non-editable text field, which is set up again on each call.
 * Its background comes from UIManager, and it shows the value's text with surrounding whitespace
 * trimmed.
 */
package app.strings;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class TableCellTextRenderer extends JTextField implements TableCellRenderer
{
	public TableCellTextRenderer()
	{
		this.setOpaque(true);

		this.setEditable(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		// Null values are shown as empty text. For example, "  42 " is shown as "42".
		if (value == null)
			value = "";

		this.setBackground(UIManager.getColor(decode("")));

		this.setText(value.toString().trim());

		return this;
	}

	// Decodes an encoded string constant.
	private static String decode(String s)
	{
		// XORs each character with the key at position index % 5, cycling through 14, 21, 77, 50
		// and 82. For example, index 6 uses 21.
		char[] chars = s.toCharArray();
		int i = 0;

		while (i < chars.length) {
			int key;

			switch (i % 5)
			{
			case 0:
				key = 14;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 82;
				break;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
