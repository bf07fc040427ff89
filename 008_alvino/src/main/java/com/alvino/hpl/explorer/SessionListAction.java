/*
 * Explorer node that lists Catalog groups from the parent context's model as ExplorerNode children
 * and offers one custom action. Icons and the action table are built once in a static block, so
 * all instances share them. loadChildren reads groups only when the parent has a connection, and a
 * forced load reloads them from that session first. performCustomAction handles its own code by
 * opening a dialog for a Catalog built with -1 and passes other codes to the superclass.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.hpl.editor.Dialogs;
import com.alvino.hpl.model.Catalog;

import java.sql.Connection;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class SessionListAction extends DatabaseNode {


	static Icon defaultIcon = null;

	static Icon alternateIcon = null;


	/**
	 * Identifies this node's action in performCustomAction; it must match the code given to the
	 * StudioAction below.
	 */
	public final static int actionCode = 494504;


	static Icon actionIcon = null;

	static StudioAction[] customActions = null;
	static {
		defaultIcon = ModuleIconLoader.getIcon(unscramble(""));
		alternateIcon = ModuleIconLoader.getIcon(unscramble(""));
		actionIcon = ModuleIconLoader.getIcon(unscramble(""));
		SessionListAction o = null;
		// o is null, but actionIcon is static, so o.actionIcon reads the field without
		// dereferencing o.
		customActions = new StudioAction[] { new StudioAction(
				SessionListAction.actionCode, (unscramble("")),
				(unscramble("")), null, o.actionIcon, (KeyStroke) null) };
	}

	SessionListAction(DatabaseContext parent) {
		super(parent, 32, (unscramble("")));
	}

	protected void loadChildren(boolean force) {
		Object[] all = null;
		int ccount = 0;
		Connection session = parent.getConnection();
		try {
			if (session != null) {
				// Only a forced load asks the model to reload groups from the session; otherwise
				// whatever getGroups already holds is listed.
				if (force)
					parent.loadModel().loadGroups(session);
				all = parent.loadModel().getGroups();
				ccount = all.length;
				for (int i = 0; i < ccount; i++) {
					Catalog item = (Catalog) all[i];
					children.add(new ExplorerNode(this.parent, item));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 2 selects the alternate icon; every other type gets the default.
	 */
	public Icon getIcon(int iconType) {
		return (iconType == 2) ? alternateIcon : defaultIcon;
	}

	public StudioAction[] getCustomActions() {
		return customActions;
	}

	public int performCustomAction(CustomActionEvent evt) {
		if (evt.getActionCode() == actionCode) {
			try {
				Dialogs.showMessage(null, parent, new Catalog(-1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns 1 even when the dialog threw, because that exception is only printed.
			return 1;
		}
		return super.performCustomAction(evt);
	}

	private static String unscramble(String enc) {
		char[] chars = enc.toCharArray();
		int sz = chars.length;
		for (int i = 0; i < sz; i += 1) {
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 0x24
					: ((i % 5 == 1) ? 0x28
							: ((i % 5 == 2) ? 0x36
									: ((i % 5 == 3) ? 0x3d : 0x7f)))));
		}
		return new String(chars);
	}


}
