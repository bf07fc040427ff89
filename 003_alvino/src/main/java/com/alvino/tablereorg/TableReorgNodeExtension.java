/*
 * Offers one reorganisation action on database object nodes whose type code is 1. Running it
 * checks the licence of the node's connection. If the check passes, it adds a new reorganisation
 * document built on that connection to the workspace and starts a background thread that loads the
 * node into the document. Any other action code is declined with 0.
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

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Offers the reorganisation on the tables of the explorer: the chosen tables
 * are opened in a new reorganisation document.
 */
public class TableReorgNodeExtension implements NodeExtension {

	private static String[] strings = {"", "", ""};

	static int reorgActionCode = ActionPool.newCode(strings[0]);
	static StudioAction reorgAction = new StudioAction(reorgActionCode, strings[1], strings[2], null, IconLoader2.getIcon(strings[0]), (KeyStroke) null);

	public boolean matchNode(StudioNode node) {
		// The type code 1 is compared directly; a node of any other type gets no action.
		return node instanceof DatabaseObject && ((DatabaseObject) node).getType() == 1;
	}

	public StudioAction[] getCustomActions(StudioNode node) {
		return new StudioAction[] {reorgAction};
	}

	public boolean isActionSupported(StudioNode node, int code) {
		return code == reorgActionCode;
	}

	public boolean isActionEnabled(StudioNode node, int code) {
		return true;
	}

	public Icon getIcon(StudioNode node, Icon defaultIcon, int type) {
		return defaultIcon;
	}

	public int performCustomAction(StudioNode node, CustomActionEvent event) {
		if (event.getActionCode() != reorgActionCode) {
			return 0;
		}
		// The cast holds for the nodes that matchNode accepts, which are always DatabaseObject.
		DatabaseObject table = (DatabaseObject) node;
		if (!LicenseChecker.getInstance().isLicensed(table.getAccessor())) {
			// A failed licence check still returns 1, with no document opened.
			return 1;
		}
		StudioWorkspace workspace = event.getWorkspace();
		ReorgDocument document = new ReorgDocument(table.getAccessor());
		workspace.addDocument(document);
		// Loading runs on a separate thread, so this call returns without waiting for the document
		// to fill.
		new Thread(new ReorgTask(this, document, new StudioNode[] {node})).start();
		return 1;
	}

	public Class getDocumentClass(int type) {
		return null;
	}
}
