/*
 * Adds deploy and publish actions to explorer nodes of one chosen type. The constructor picks
 * captions by node type and builds the action list. matchNode decides which nodes get these
 * actions. performCustomAction opens the deploy wizard, for the single node under the deploy code
 * or for a one-element array under the publish code, but only while a workspace is open. An
 * instance built with type 0 also matches procedures, tables, views, synonyms, triggers,
 * system-table folders and sequences.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.deploymentmanager.wizard.DeployWizard;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DeploymentNodeExtension implements NodeExtension {

	/**
	 * The codes that isActionSupported and performCustomAction recognise. The utility action's
	 * code 4 is not among them.
	 */
	static final int DEPLOY_ACTION_CODE = 7711;
	static final int PUBLISH_ACTION_CODE = 7712;

	/**
	 * The node type this instance serves. 0 acts as a catch-all in matchNode and also falls to the
	 * default branch of the constructor.
	 */
	int nodeType;
	StudioAction primaryAction, secondaryAction, utilityAction;
	StudioAction[] actionList;
	String caption;

	public DeploymentNodeExtension(int nodeType) {
		// Has no keystroke, and sits last in the full action list.
		utilityAction = new StudioAction(4, decodeString(""), null, decodeString(""), IconFactory.getIcon(decodeString("")),
				(KeyStroke) null);
		caption = decodeString("");
		this.nodeType = nodeType;
		String scopeHint = decodeString("");
		String primaryCaption, secondaryCaption, primaryDesc;
		boolean primaryOnly = false;
		secondaryCaption = decodeString("");

		// Each listed type gets its own primary and secondary captions. Any other type, 0
		// included, takes the default branch.
		switch (nodeType) {

		case 11:
		case 110:
			primaryCaption = decodeString("");
			secondaryCaption = decodeString("");
			break;
		case 101:
			primaryCaption = decodeString("");
			secondaryCaption = decodeString("");
			break;
		case 102:
			primaryCaption = decodeString("");
			secondaryCaption = decodeString("");
			break;
		case 103:
			primaryCaption = decodeString("");
			secondaryCaption = decodeString("");
			break;
		case 104:
			primaryCaption = decodeString("");
			secondaryCaption = decodeString("");
			break;
		case 108:
			primaryCaption = decodeString("");
			secondaryCaption = decodeString("");
			break;
		case 124:
			primaryCaption = decodeString("");
			secondaryCaption = decodeString("");
			break;
		default:
			// Node types without their own captions offer the primary action only.
			primaryOnly = true;
			primaryCaption = decodeString("");
			// Replacing caption here changes the second argument passed to primaryAction below.
			caption = decodeString("");
			break;
		}
		primaryDesc = decodeString("");
		// Bound to Alt+E.
		primaryAction = new StudioAction(DEPLOY_ACTION_CODE, primaryCaption, caption, primaryDesc, Module.documentIcon,
				KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.ALT_MASK));

		// Bound to Alt+P, and shares the primary action's description.
		secondaryAction = new StudioAction(PUBLISH_ACTION_CODE, secondaryCaption,
				decodeString(""), primaryDesc,
				IconFactory.getIcon(decodeString("")), KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK));

		actionList = new StudioAction[] { primaryAction, secondaryAction, utilityAction };

		// The secondary action never shows on the toolbar. The primary one is kept off it only for
		// type 0.
		secondaryAction.setForToolbar(false);

		if (this.nodeType == 0)
			primaryAction.setForToolbar(false);

		// Default types, type 0 included, end up offering just the primary action, without the
		// secondary and utility actions.
		if (primaryOnly) {
			actionList = new StudioAction[] {
					primaryAction };
		}
	}

	/**
	 * Nodes rejected by DeploymentObjects never match, whatever their type.
	 */
	public boolean matchNode(StudioNode node) {
		if (!DeploymentObjects.areSupportedNodes(new StudioNode[] { node }))
			return false;

		DatabaseObject dbObj = (DatabaseObject) node;
		if (dbObj.getType() == this.nodeType)
			return true;
		if ((dbObj.getType() == DatabaseObject.PROCEDURE || dbObj.getType() == DatabaseObject.TABLE
				|| dbObj.getType() == DatabaseObject.VIEW || dbObj.getType() == DatabaseObject.SYNONYM
				|| dbObj.getType() == DatabaseObject.TRIGGER || dbObj.getType() == DatabaseObject.FOLDER_SYSTABLE
				|| dbObj.getType() == DatabaseObject.SEQUENCE)
				&& this.nodeType == 0)
			return true;
		return false;
	}

	public StudioAction[] getCustomActions(StudioNode node) {
		// The same array goes back for every node. The node argument is not used.
		return actionList;
	}

	public boolean isActionSupported(StudioNode node, int actionCode) {
		// True for the deploy and publish codes only, whatever the node.
		if (actionCode == DEPLOY_ACTION_CODE || actionCode == PUBLISH_ACTION_CODE)
			return true;
		return false;
	}

	public boolean isActionEnabled(StudioNode node, int actionCode) {
		return true;
	}

	public int performCustomAction(StudioNode node, CustomActionEvent event) {
		if ((event.getActionCode() == DEPLOY_ACTION_CODE) || (event.getActionCode() == PUBLISH_ACTION_CODE)) {

			if (StudioApplication.getCurrentWorkspace() != null) {
				if (event.getActionCode() == PUBLISH_ACTION_CODE) {
					DeployWizard.openForObjects(new DatabaseObject[] { (DatabaseObject) node });
				} else {

					DeployWizard.openForObject((DatabaseObject) node);
				}
			}
			// Reports the code as handled with 1 even when no workspace was open and no wizard
			// opened. Other codes return 0.
			return 1;
		}
		return 0;
	}

	public Class getDocumentClass(int nodeType) {
		return null;
	}

	/**
	 * Leaves the icon passed in unchanged.
	 */
	public Icon getIcon(StudioNode node, Icon icon, int iconType) {
		return icon;
	}

	/**
	 * Uses the same position-mod-5 XOR scheme as the other classes, with a character key.
	 */
	private static String decodeString(String string) {

		// Convert the encoded string to a character array
		char[] s = string.toCharArray();
		int len = s.length;

		// Decode the character array
		int k = 0;
		while (k < len) {
			switch (k % 5) {
			case 0:
				s[k] ^= '^';
				break;

			case 1:
				s[k] ^= 'O';
				break;

			case 2:
				s[k] ^= '&';
				break;

			case 3:
				s[k] ^= 'h';
				break;

			case 4:
				s[k] ^= '/';
				break;
			}
			k = k + 1;
		}

		// Return the decoded string
		return new String(s);
	}
}
