/*
 * Renders list entries that stand for query tabs or their result sets. A QueryManager is shown by
 * its tab title. A QueryManagerResultSet is shown as its name and row count between two fixed
 * texts, or as a fallback text when it lacks a name or a table model. Every value, changed or not,
 * is finally drawn by DefaultListCellRenderer.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.datadiff.QueryResults;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ResultSetCellRenderer extends DefaultListCellRenderer {
	/** texts are kept XOR-encoded and decoded when the class is loaded */
	private static final String[] strings = decodeStrings(new String[] {
			"",
			"",
			"",
	});

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// After this replacement the value is a String, so the result-set branch below does not
		// apply to it.
		if ((value instanceof QueryManager)) {
			value = (((QueryManager) value).getTabTitle());
		}

		if (value instanceof QueryManagerResultSet) {
			QueryManagerResultSet rs = (QueryManagerResultSet) value;
			rs.getQueryManager();
			String rsName = QueryResults.getResultSetName(rs);
			// Both the name and the table model are checked before the row count is read, which
			// keeps a null model from throwing.
			if ((rsName == null) || (rs.getTableModel() == null)) {
				value = strings[2];
			} else {
				value = rsName + strings[0]
						+ rs.getTableModel().getRowCount()
						+ strings[1];
			}
		}
		// The superclass applies the usual selection and focus styling to the substituted value.
		return super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
	}

	private static String[] decodeStrings(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			decoded[n] = decode(encoded[n]);
		}
		return decoded;
	}

	/**
	 * The keys differ from those in the other classes, so texts encoded for one class do not
	 * decode in another.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 11;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
