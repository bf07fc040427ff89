/*
 * Opens a database session for the login profile picked in the panel's profile combo box, then
 * rebinds the panel to that session. It reads and writes the panel's private state only through
 * QueryEditorPanel's static accessors. That state is the session, the accessor and the database
 * combo, all shared with the panel.
 */
package com.alvino.hpl.editor.model;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectActionListener implements ActionListener {
	private final QueryEditorPanel outer;

	ConnectActionListener(QueryEditorPanel outer) {
		this.outer = outer;
	}

	/**
	 * Returns early and keeps the old session in three cases: no profile is selected, the profile
	 * name is null, or the name equals the decoded text.
	 */
	public void actionPerformed(ActionEvent event) {
		LoginProfile profile = (LoginProfile) QueryEditorPanel.getProfileCombo(outer).getSelectedItem();

		if (profile == null)
			return;

		String name = profile.getProfileName();

		if (name == null)
			return;

		if (decodeText("").equals(name))
			return;

		DatabaseSession s = ConnectionManager.connect(name,
				QueryEditorPanel.getNode(outer).getSession(),
				97);

		// On a null result nothing on the panel changes. The session is stored first because the
		// accessor and the database list are both taken from it through getSession.
		if (s != null) {
			QueryEditorPanel.setSession(outer, s);
			QueryEditorPanel.setAccessor(outer, QueryEditorPanel.getSession(outer).createAccessor());
			QueryEditorPanel.getDatabaseCombo(outer).loadDatabases(QueryEditorPanel.getSession(outer));
			// After the database list reloads, the record's stored database code is selected
			// again, so the combo keeps showing the document's database.
			QueryEditorPanel.getDatabaseCombo(outer).setSelectedItem(QueryEditorPanel.getDocument(outer).getCode());
		}
	}

	// Reverses the XOR-based string obfuscation with a five-value rotating key.
	private static String decodeText(String encoded) {
		// Without this guard, the do-while body would run once on an empty array and throw
		// ArrayIndexOutOfBoundsException.
		if (encoded.length() == 0) return encoded;
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0: key = 112; break;
				case 1: key = 100; break;
				case 2: key = 126; break;
				case 3: key = 33; break;
				default: key = 110; break;
			}
			chars[index] ^= key;
			index++;
		} while (index < chars.length);
		return new String(chars);
	}

}
