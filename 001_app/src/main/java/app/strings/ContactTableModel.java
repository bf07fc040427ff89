/*
 * Holds kind and value pairs in a two-column table, built from XML text and turned back into it.
 * The constructor reads numbered row elements from 0 upward until a lookup throws, maps each kind
 * through the owner's title map, then pads with blank rows up to the owner's roleItems count.
 * getSummary writes back only rows whose value is not blank.
 */
package app.strings;

import com.alvino.ifxstudio.util.XMLParser;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The contacts of <code>BuildFlags</code>: a kind and a value a row, read from and written to its XML text.
 */
class ContactTableModel extends DefaultTableModel {

	private final BuildFlags owner;

	ContactTableModel(BuildFlags owner, String xml) {
		super(new Object[] { "", "" }, 0);
		this.owner = owner;
		if (xml != null && !"".equals(xml)) {
			XMLParser parser = new XMLParser(xml);
			try {
				for (int i = 0; ; i++) {
					XMLParser row = new XMLParser(parser.getValue("" + i));
					addRow(new Object[] { BuildFlags.lookupKeyStatic(owner, owner.titleMap, row.getValue("")), row.getValue("") });
				}
			} catch (Exception end) {
			}
		}
		for (int i = getRowCount(); i < owner.roleItems.length; i++)
			addRow(new Object[] { "", "" });
	}

	public void setCellValue(String value, int row, int column) {
		// Blank rows are appended first, so a write to any row index beyond the current end
		// succeeds instead of failing.
		while (getRowCount() <= row)
			addRow(new Object[] { "", "" });
		setValueAt(value, row, column);
	}

	public String getSummary() {
		String xml = "";
		Vector rows = getDataVector();
		for (int i = 0; i < rows.size(); i++) {
			Vector row = (Vector) rows.elementAt(i);
			String key = (String) row.elementAt(0);
			String value = (String) row.elementAt(1);
			if (key == null || value == null || "".equals(value.trim()))
				continue;
			xml = xml + "" + BuildFlags.lookupValueStatic(owner, owner.titleMap, key) + "" + value.trim() + "";
		}
		return xml;
	}
}
