/*
 * Combo box of session names. It starts with six fixed names, with the second one selected.
 * setSession replaces them with the names returned by a query run through the session's accessor.
 * It falls back to the fixed names when the session is null, when no usable name comes back, or
 * when the query raises SQLException.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.SessionInfo;
import com.alvino.ifxstudio.api.db.DatabaseSession;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class SessionListComboBox extends JComboBox {

	protected DatabaseSession session;
	protected DefaultComboBoxModel model = new DefaultComboBoxModel();
	//NOI18N
	private static String[] defaultNames = new String[]{
		decrypt(""), decrypt(""),
		decrypt(""), decrypt(""),
		decrypt(""), decrypt("")};

	public SessionListComboBox() {
		super();
		resetItems();
		this.setModel(model);
		// Index 1 is the second of the six fixed names.
		this.setSelectedIndex(1);
	}

	public void resetItems() {
		model.removeAllElements();
		for (int i = 0, n = defaultNames.length; i < n; i++) {
			model.addElement(defaultNames[i]);
		}
	}

	protected void loadItems(DatabaseSession session) {
		try {
			// The query runs before the model is cleared; on SQLException the catch restores the
			// fixed names.
			ResultSet rs = session.createAccessor(decrypt("")).executeResults(
					//NOI18N
					decrypt(""));
			model.removeAllElements();
			// Column 1 holds the name; null names and names that are blank after trimming are
			// skipped.
			while (rs != null && rs.next()) {
				String sname = rs.getString(1);
				if (sname == null) {
					continue;
				}
				sname = sname.trim();
				if (sname.length() > 0) {
					model.addElement(sname);
				}
			}
			rs.close();
			// An empty result restores the fixed names, so the box is not left empty.
			if (model.getSize() == 0) {
				resetItems();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			resetItems();
		}
	}

	public void setSession(DatabaseSession session) {
		this.session = session;
		if (session != null) {
			loadItems(session);
		} else {
			resetItems();
		}
	}

	public DatabaseSession getSession() {
		return this.session;
	}

	/**
	 * Selects by name; a null argument clears the selection.
	 */
	public void setSelectedValue(SessionInfo si) {
		if (si != null) {
			this.setSelectedItem(si.getName());
		} else {
			this.setSelectedIndex(-1);
		}
	}

	/**
	 * Index-mod-5 XOR routine with this class's key values.
	 */
	private static String decrypt(String s) {
		if (s.length() == 0) return s;
		char[] ret = s.toCharArray();
		int i = 0;
		for (ret[i] ^= (char) (i % 5 == 2 ? 44 : i % 5 == 3 ? 52 : i % 5 == 4 ? 78 : i % 5 == 1 ? 49 : 54); i++ < ret.length - 1;
				ret[i] ^= (char) (i % 5 == 2 ? 44 : i % 5 == 3 ? 52 : i % 5 == 4 ? 78 : i % 5 == 1 ? 49 : 54)) {
			;
		}
		return new String(ret);
	}
}
