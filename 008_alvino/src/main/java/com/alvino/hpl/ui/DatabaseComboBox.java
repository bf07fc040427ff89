/*
 * Combo box listing the database names of a DatabaseSession, each drawn with one shared icon
 * through an IconListRenderer. loadDatabases takes the names from the session's profile, or asks
 * the session directly when it has no profile, may filter them, and installs a new model.
 * setExcludeSystem reruns that load with the stored session and then restores the previous
 * selection by value.
 */
package com.alvino.hpl.ui;

import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.util.IconLoader;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;

public class DatabaseComboBox
		extends JComboBox {

	private boolean excludeSystem = true;
	private String lock = "";
	/**
	 * Loaded once for the class and shared by every instance; the renderer reads it through
	 * getIcon.
	 */
	private static Icon icon = IconLoader.getIcon(decrypt(""));
	private DatabaseSession session;

	public DatabaseComboBox() {
		super();
		this.setRenderer(new IconListRenderer(this, null));
	}

	public boolean isExcludeSystem() {
		return this.excludeSystem;
	}

	public void setExcludeSystem(boolean excludeSystem) {
		boolean old = this.excludeSystem;
		this.excludeSystem = excludeSystem;
		// Reload only when the flag really changed and a session was loaded before; otherwise the
		// new value takes effect at the next loadDatabases call.
		if (excludeSystem != old && this.session != null) {
			Object selected = this.getSelectedItem();
			loadDatabases(this.session);
			this.setSelectedItem(selected);
		}
	}

	public DatabaseSession getSession() {
		return this.session;
	}

	public void loadDatabases(DatabaseSession session) {
		// Stored even when null, so a later setExcludeSystem reuses it; a null session yields an
		// empty list.
		this.session = session;
		String[] dbs = new String[0];
		if (session != null) {
			if (session.getProfile() != null) {
				dbs = session.getProfile().getDatabaseList();
			} else {
				try {
					// Without a profile the session is cast to InformixSession; any other session
					// type throws ClassCastException, which lands in the catch below just like a
					// failed query.
					dbs = ((InformixSession) session).getDatabases();
				} catch (Exception ex) {
					ex.printStackTrace();
					// Falls back to a one-entry list holding the session's current database, so
					// the box still offers something.
					dbs = new String[]{session.getCurrentDatabase()};
				}
			}
		}
		synchronized (this.lock) {
			// Filtering runs only when excludeSystem is false: a name equal to any of the four
			// fixed strings is dropped; with the flag true the list is used unchanged.
			if (!this.excludeSystem) {
				Vector availDBs = new Vector();
				for (int i = 0, n = dbs.length; i < n; i++) {
					if (!dbs[i].equals(decrypt("")) &&
							!dbs[i].equals(decrypt("")) &&
							!dbs[i].equals(decrypt("")) &&
							!dbs[i].equals(decrypt(""))) {
						availDBs.add(dbs[i]);
					}
				}
				dbs = (String[]) availDBs.toArray(new String[availDBs.size()]);
			}
			// A DefaultComboBoxModel built from an array selects its first entry, or nothing when
			// the array is empty.
			this.setModel(new DefaultComboBoxModel(dbs));
		}
	}

	static Icon getIcon() {
		return DatabaseComboBox.icon;
	}

	/**
	 * Returns a same-length copy with each char XORed by a key chosen from its index mod 5. For
	 * "abc", index 0 uses 1, index 1 uses 116 and index 2 uses 11. Because XOR undoes itself,
	 * applying it twice gives back the input, and empty input is returned unchanged.
	 */
	private static String decrypt(String s) {
		if (s.length() == 0) return s;
		char[] ret = s.toCharArray();
		int i = 0;
		for (ret[i] ^= (char) (i % 5 == 2 ? 11 : i % 5 == 3 ? 66 : i % 5 == 4 ? 40 : i % 5 == 1 ? 116 : 1); i++ < ret.length - 1;
				ret[i] ^= (char) (i % 5 == 2 ? 11 : i % 5 == 3 ? 66 : i % 5 == 4 ? 40 : i % 5 == 1 ? 116 : 1)) {
			;
		}
		return new String(ret);
	}
}
