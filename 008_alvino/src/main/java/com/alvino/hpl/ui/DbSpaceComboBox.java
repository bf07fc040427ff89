/*
 * Combo box listing the dbspace names of a DatabaseSession. loadDbSpaces reads a filter property
 * from the session, using a fixed default when it is absent. Depending on that filter's prefix it
 * either queries the server through IfxTableMetaData or offers one fixed entry, then installs the
 * list and selects an entry. The dbSpace field is kept apart from the list: loading never sets it,
 * and DbSpaceCellRenderer shows it when no item is selected.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.explorer.ModuleIconLoader;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;

public class DbSpaceComboBox extends JComboBox {

	private String lock = "";
	private static Icon icon = ModuleIconLoader.getIcon(decrypt(
			//NOI18N
			""));
	private DatabaseSession session;
	private String dbSpace;

	public DbSpaceComboBox() {
		super();
		this.setRenderer(new DbSpaceCellRenderer(this));
		this.setEditable(false);
	}

	/**
	 * Empties the list and clears the selection, so the renderer shows the dbSpace text instead.
	 */
	public void clear() {
		this.setModel(new DefaultComboBoxModel());
		this.setSelectedIndex(-1);
	}

	public String getDbSpace() {
		return this.dbSpace;
	}

	public void setDbSpace(String dbSpace) {
		this.dbSpace = dbSpace;
	}

	public DatabaseSession getSession() {
		return this.session;
	}

	public void loadDbSpaces(DatabaseSession session) {
		String sel = "";
		String[] dbSpaces = new String[0];
		this.session = session;
		if (session != null) {

			String dbSpaceFilter = (String) session.getProperty(
					//NOI18N
					decrypt(""));
			// A missing property is replaced by the default, so the startsWith test below never
			// sees null.
			if (dbSpaceFilter == null) {
				dbSpaceFilter = decrypt(
						//NOI18N
						"");
			}

			try {
				// Without the prefix the server is queried; with it the list is a single entry,
				// which is also the one selected.
				if (!dbSpaceFilter.startsWith(decrypt(""))) {
					dbSpaces = IfxTableMetaData.getDBSpaceList(session.createAccessor(decrypt("")), true);
					//NOI18N
					sel = decrypt("");

				} else {
					//NOI18N
					sel = decrypt("");
					dbSpaces = new String[]{sel};
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				dbSpaces = new String[0];
			}
		}
		// Guards against a null array from the query, so the model constructor always gets an
		// array.
		if (dbSpaces == null) {
			dbSpaces = new String[0];
		}

		synchronized (this.lock) {
			this.setModel(new DefaultComboBoxModel(dbSpaces));
			// On a non-editable box this selects the entry only if it is in the new model.
			this.setSelectedItem(sel);
		}
	}

	static Icon getIcon() {
		return DbSpaceComboBox.icon;
	}

	/**
	 * Static accessor used by the renderer, which holds only a reference to its owner box.
	 */
	static String getDbSpaceOf(DbSpaceComboBox dbc) {
		return dbc.dbSpace;
	}

	private static String decrypt(String s) {
		if (s.length() == 0) return s;
		char[] ret = s.toCharArray();
		int i = 0;
		for (ret[i] ^= (char) (i % 5 == 2 ? 28 : i % 5 == 3 ? 24 : i % 5 == 4 ? 6 : i % 5 == 1 ? 106 : 49); i++ < ret.length - 1;
				ret[i] ^= (char) (i % 5 == 2 ? 28 : i % 5 == 3 ? 24 : i % 5 == 4 ? 6 : i % 5 == 1 ? 106 : 49)) {
			;
		}
		return new String(ret);
	}
}
