/*
 * Draws a table cell as right-aligned text with an optional 16-pixel icon beside it, using one
 * panel for every cell. Callers set the text and icon before a cell is painted, because the
 * rendering callback returns the panel unchanged.
 */
package com.alvino.dataeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class IconLabelRenderer extends JPanel implements TableCellRenderer {
	JLabel iconLabel = new JLabel();

	BorderLayout layout = new BorderLayout();

	JLabel textLabel = new JLabel();

	/**
	 * Four pixels of right padding keep the right-aligned text off the cell's edge.
	 */
	Border cellBorder = BorderFactory.createEmptyBorder(0, 0, 0, 4);

	public IconLabelRenderer() {
		super();

		try {
			buildLayout();

			// The icon slot starts hidden, so a cell without an icon gives all its width to the
			// text; setIcon shows the slot only for a non-null icon.
			iconLabel.setVisible(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
		iconLabel.setVisible(icon != null);
	}

	public Icon getIcon() {
		return iconLabel.getIcon();
	}

	public void setText(String text) {
		textLabel.setText(text);
	}

	public String getText() {
		return textLabel.getText();
	}

	private void buildLayout() throws Exception {
		iconLabel.setMaximumSize(new Dimension(16, 16));
		iconLabel.setMinimumSize(new Dimension(16, 16));
		iconLabel.setPreferredSize(new Dimension(16, 16));
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		iconLabel.setIcon(null);
		iconLabel.setIconTextGap(0);

		setLayout(layout);
		textLabel.setBorder(null);
		textLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		setBorder(cellBorder);

		// Each label's BorderLayout position is given as a decoded string.
		add(textLabel, decode(""));
		add(iconLabel, decode(""));
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean isFocused, int row, int col) {
		// The table, value, selection, focus and position are all ignored, so every cell shows the
		// text and icon last set on this one panel.
		return this;
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its index modulo 5; index 7, for example,
		// uses the key for case 2, which is 123.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;

		while (i < length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
