/*
 * A titled panel holding a scrollable table. `populate` installs a `ConstraintTableModel` built
 * from the given list, then adds sorting and sets the column widths.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

public class TablePanel extends JPanel {

	private JTable table;

	/**
	 * Create the panel.
	 */
	public TablePanel() {
		setBorder(new TitledBorder(null, decodeString(""), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		setLayout(new BorderLayout(0, 0));

		this.table = new JTable();
		JScrollPane scroller = new JScrollPane();
		scroller.setViewportView(table);
		add(scroller);

	}

	/**
	 * Each call replaces the whole model. Sorting and widths are applied afterwards because both
	 * act on the columns of the model just set.
	 */
	public void populate(List constrains) {
		this.table.setModel(new ConstraintTableModel(this, constrains));

		TableSorter.decorateTable(table);
		// The widths 75, 50 and 200 pixels apply to the first three columns in order.
		ServerStudioUtils.setColumnPixelWidths(table, new int[] {75, 50, 200});
	}

	/**
	 * XORs each character with one of five fixed keys chosen by position modulo 5, preserving
	 * length.
	 */
	private static String decodeString(String enc) {
		char[] ca = enc.toCharArray();
		int len = ca.length;
		boolean br = false;
		int i = 0;
		br = i >= len;

		while (!br) {
			switch (i % 5) {
			case 0:
				ca[i] = (char) (ca[i] ^ 36);
				break;
			case 1:
				ca[i] = (char) (ca[i] ^ 33);
				break;
			case 2:
				ca[i] = (char) (ca[i] ^ 92);
				break;
			case 3:
				ca[i] = (char) (ca[i] ^ 104);
				break;
			case 4:
				ca[i] = (char) (ca[i] ^ 107);
				break;
			default:
			}
			i++;
			br = i >= len;
		}

		return new String(ca);
	}

}
