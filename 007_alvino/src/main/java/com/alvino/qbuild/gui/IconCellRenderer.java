package com.alvino.qbuild.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for an object attribute value that is an array of Icons
 */
class IconCellRenderer implements TableCellRenderer {

	IconStrip cellPanel;

	private final ObjectRowPanel styler;

	/**
	 * Creates a cell renderer
	 * 
	 * @param styler
	 *            the <code>ObjectRowPanel</code> that owns this renderer
	 */
	IconCellRenderer(ObjectRowPanel styler) {
		this.styler = styler;
		cellPanel = new IconStrip();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if (value instanceof Icon[]) {
			cellPanel.setIcons((Icon[]) value);
		} else {
			return null;
		}

		boolean isLink = ObjectRowPanel.getOwner(this.styler).isRowChecked(row);

		if (isLink) {
			cellPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0,
					Color.gray));
		} else {
			cellPanel.setBorder(null);
		}

		return cellPanel;
	}

}
