/*
 * Offers one custom action on table and table-folder nodes of the explorer. When the action runs,
 * the licence of the node's connection is checked first. If the check passes, a new index
 * reorganisation panel is added to the workspace and a background thread is started with the node
 * to fill it. The action code is allocated once, when the class is initialised, and it is the only
 * code this extension claims.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.utils.LicenseChecker;
import com.alvino.tablereorg.indexes.IndexReorgPanel;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Offers the reorganisation of the indexes on the tables and table folders of
 * the explorer: they are opened in a new index reorganisation document.
 */
public class ReorgLauncher implements NodeExtension {

	private static String[] strings = {"", "", ""};

	/**
	 * Both statics are built in this order during class initialisation, so the action carries the
	 * code just allocated.
	 */
	static int actionCode = ActionPool.newCode(strings[0]);
	static StudioAction action = new StudioAction(actionCode, strings[1], strings[2], null, IconLoader2.getIcon(strings[0]), (KeyStroke) null);

	public boolean matchNode(StudioNode node) {
		return node instanceof DatabaseObject
				&& (((DatabaseObject) node).getType() == DatabaseObject.TABLE || ((DatabaseObject) node).getType() == DatabaseObject.FOLDER_TABLE);
	}

	public StudioAction[] getCustomActions(StudioNode node) {
		return new StudioAction[] {action};
	}

	public boolean isActionSupported(StudioNode node, int code) {
		return code == actionCode;
	}

	public boolean isActionEnabled(StudioNode node, int code) {
		return true;
	}

	public Icon getIcon(StudioNode node, Icon defaultIcon, int type) {
		return defaultIcon;
	}

	public int performCustomAction(StudioNode node, CustomActionEvent event) {
		// Other action codes return 0; this action's code always returns 1, even when the licence
		// check fails and nothing is opened.
		if (event.getActionCode() != actionCode) {
			return 0;
		}
		// The cast holds for the nodes that matchNode accepts, since it admits only DatabaseObject
		// nodes.
		if (!LicenseChecker.getInstance().isLicensed(((DatabaseObject) node).getAccessor())) {
			return 1;
		}
		StudioWorkspace workspace = event.getWorkspace();
		IndexReorgPanel panel = new IndexReorgPanel();
		workspace.addDocument(panel);
		// The work runs on a new thread, so this call returns without waiting for the panel to
		// fill.
		new Thread(new IndexReorgTaskOne(this, panel, new StudioNode[] {node})).start();
		return 1;
	}

	public Class getDocumentClass(int type) {
		return null;
	}
}
