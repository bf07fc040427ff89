/*
 * Stand-in for the commercial J2PrinterWorks library (not served by any registry):
 * only the members this program calls, written from its callers.
 */
package com.wildcrest.j2printerworks;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Prints a table as a block of a flow: its column header (unless header printing is 0) above all its rows.
 */
public class J2TablePrinter extends J2ComponentPrinter {

	private int columnHeaderPrinting = 1;

	public J2TablePrinter(JTable table) {
		super(table);
	}

	public void setColumnHeaderPrinting(int mode) {
		this.columnHeaderPrinting = mode;
	}

	/** The rules between pages are the table's own grid lines here. */
	public void setHorizontalPageRule(int rule) {
	}

	public void setVerticalPageRule(int rule) {
	}

	private JTableHeader header() {
		JTableHeader header = ((JTable) component).getTableHeader();
		return columnHeaderPrinting != 0 ? header : null;
	}

	protected Dimension layOut() {
		Dimension size = new Dimension(super.layOut());
		JTableHeader header = header();
		if (header != null) {
			header.setSize(size.width, header.getPreferredSize().height);
			header.doLayout();
			size.height += header.getHeight();
		}
		return size;
	}

	protected void paint(Graphics2D g) {
		JTableHeader header = header();
		if (header != null) {
			header.printAll(g);
			g.translate(0, header.getHeight());
		}
		component.printAll(g);
	}
}
