/*
 * A read-only, two-column table model over the data points of the DataSet that the owning
 * SummaryPanel's ModelNode holds. Rows are not copied in: each row count and cell read fetches
 * getDataPoints() again, so the table follows changes to the model. The constructor fills in the
 * column names and the class for both columns from the static strings table. That class is
 * resolved through SummaryPanel.loadClass and cached in SummaryPanel.loadedClass, so later models
 * reuse it.
 */
package com.alvino.ha.graph;

import com.alvino.ha.model.DataPoint;

import javax.swing.table.DefaultTableModel;

class RecordTableModel extends DefaultTableModel
{
	private Class[] columnClasses;
	private String[] columnNames;

	private final SummaryPanel panel;

	/**
	 * Three entries filled once at class load: entries 0 and 1 are the column headers and entry 2
	 * is the class name passed to SummaryPanel.loadClass.
	 */
	private static String[] strings;
	static {

		char[] chars = "".toCharArray();
		int len = chars.length;

		char key;

		// Each character is XORed with a key chosen by its position modulo 5, and the same
		// five-key cycle is repeated for each of the three entries.
		for (int i = 0; i < len; i++) {

			switch (i % 5) {

			case 0:
				key = 6;
				break;

			case 1:
				key = 102;
				break;

			case 2:
				key = 124;
				break;

			case 3:
				key = 54;
				break;

			default:
				key = 17;
				break;

			}

			chars[i] = (char)(chars[i] ^ key);

		}

		String string = new String(chars);

		// Interning makes each entry share the pooled instance of an equal string.
		string = string.intern();
		String onceString_0 = string;
		chars = "".toCharArray();
		len = chars.length;

		for (int i = 0; i < len; i++) {

			switch (i % 5) {

			case 0:
				key = 6;
				break;

			case 1:
				key = 102;
				break;

			case 2:
				key = 124;
				break;

			case 3:
				key = 54;
				break;

			default:
				key = 17;
				break;

			}

			chars[i] = (char)(chars[i] ^ key);

		}

		string = new String(chars);

		string = string.intern();
		String onceString_1 = string;
		chars = "".toCharArray();
		len = chars.length;

		for (int i = 0; i < len; i++) {

			switch (i % 5) {

			case 0:
				key = 6;
				break;

			case 1:
				key = 102;
				break;

			case 2:
				key = 124;
				break;

			case 3:
				key = 54;
				break;

			default:
				key = 17;
				break;

			}

			chars[i] = (char)(chars[i] ^ key);

		}

		string = new String(chars);

		string = string.intern();
		String onceString_2 = string;
		strings = new String[] { onceString_0, onceString_1, onceString_2 };

	}

	/**
	 * Both columns use the same class; the first lookup stores it in the shared static cache, so
	 * the second lookup, and any later models, read the cached value instead of calling loadClass
	 * again.
	 */
	RecordTableModel(SummaryPanel summaryPanel) {
		int tag = ModelNode.mode;

		panel = summaryPanel;

		Class[] classes = new Class[2];

		Class firstColumnClass = SummaryPanel.loadedClass;

		if (tag == 0) {

			if (firstColumnClass == null) {

				// loadClass returns Object.class for a blank name, and it throws
				// NoClassDefFoundError if the class is missing, which aborts construction.
				firstColumnClass = SummaryPanel.loadClass(strings[2]);

				SummaryPanel.loadedClass = firstColumnClass;

			} else {

				firstColumnClass = SummaryPanel.loadedClass;

			}

		}

		classes[0] = firstColumnClass;

		Class secondColumnClass = SummaryPanel.loadedClass;

		if (tag == 0) {

			if (secondColumnClass == null) {

				secondColumnClass = SummaryPanel.loadClass(strings[2]);

				SummaryPanel.loadedClass = secondColumnClass;

			} else {

				secondColumnClass = SummaryPanel.loadedClass;

			}

		}

		classes[1] = secondColumnClass;

		columnClasses = classes;

		columnNames = new String[] { strings[0], strings[1] };


	}

	/**
	 * Counted on each call rather than stored, so a change to the data points shows up the next
	 * time the table asks.
	 */
	public int getRowCount() {

		return SummaryPanel.getContext(panel).getModel().getDataPoints().length;

	}

	/**
	 * Returns 0 while columnClasses is not yet assigned; once the constructor has finished it is
	 * always 2.
	 */
	public int getColumnCount() {

		Class[] clsArray = columnClasses;

		if (ModelNode.mode == 0) {

				if (clsArray == null) {

					return 0;

				}

			clsArray = columnClasses;

		}

		return clsArray.length;

	}

	public String getColumnName(int idx) {

		return columnNames[idx];

	}

	/**
	 * Column 0 gives the label; any other column gives the value as text built by string
	 * concatenation.
	 */
	public Object getValueAt(int row, int col) {

		DataPoint[] dp = SummaryPanel.getContext(panel).getModel().getDataPoints();

		if (col == 0) {

			return dp[row].getLabel();

		}

		return "" + dp[row].getValue();

	}

	/**
	 * Every cell is read-only; the table only displays the data.
	 */
	public boolean isCellEditable(int row, int col) {

		return false;

	}

	public Class getColumnClass(int col) {

		return columnClasses[col];

	}

}
