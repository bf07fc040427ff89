/*
 * Adds one custom action to explorer nodes that are database objects of the SERVER or DATABASE
 * type, and launches the load-test tool when that action runs. matchNode and getCustomActions use
 * the same type check, and performCustomAction only responds to this class's action code. The
 * node's numeric type decides which argument of LoadTestModule.invokeTool receives it. Any failure
 * is reported in an error dialog.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class LoadTestNodeExtension implements NodeExtension {
	Icon icon = IconLoader.loadIcon(unscramble("")); //$NON-NLS-1$
	final static String label = unscramble(""); //$NON-NLS-1$
	/**
	 * Drawn once from ActionPool when the class loads, so all instances share it. The supported,
	 * enabled and perform checks all compare against this code.
	 */
	static int actionCode = ActionPool.newCode();
	StudioAction action = new StudioAction(actionCode, unscramble(""), unscramble(""), unscramble(""), icon, (KeyStroke) null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private StudioAction[] actions = new StudioAction[] { action };

	public boolean matchNode(StudioNode node) {
		if (node instanceof DatabaseObject) {
			DatabaseObject dbo = (DatabaseObject) node;
			switch (dbo.getType()) {
			case DatabaseObject.SERVER:
			case DatabaseObject.DATABASE:
				return matchesObject(dbo);
			}
		}
		return false;
	}

	public StudioAction[] getCustomActions(StudioNode node) {
		if (node instanceof DatabaseObject) {
			DatabaseObject dbo = (DatabaseObject) node;
			switch (dbo.getType()) {
			case DatabaseObject.SERVER:
			case DatabaseObject.DATABASE:
				return actions;
			}
		}
		return null;
	}

	/**
	 * Ignores the node and answers by action code alone, the same as isActionEnabled.
	 */
	public boolean isActionSupported(StudioNode node, int code) {
		return code == actionCode;
	}

	public boolean isActionEnabled(StudioNode node, int code) {
		return code == actionCode;
	}

	public Icon getIcon(StudioNode node, Icon parentIcon, int iconType) {
		return parentIcon;
	}

	/**
	 * Returns 0 for any other action code. Returns 1 once this action is handled, even if the tool
	 * threw.
	 */
	public int performCustomAction(StudioNode node, CustomActionEvent cae) {
		if (cae.getActionCode() != actionCode)
			return 0;

		DatabaseObject dbo = (DatabaseObject) node;
		DatabaseObject database = null;
		DatabaseObject server = null;

		try {
			// Type 10 fills the database argument and type 11 the server argument. Any other type
			// passes both as null.
			if (dbo.getType() == 10)
				database = dbo;
			else if (dbo.getType() == 11)
				server = dbo;

			LoadTestModule.invokeTool(database, server);
		} catch (Exception ex) {
			// The exception is not rethrown. Its message is appended to a prefix and shown in a
			// modal error dialog over the current frame.
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
					unscramble("") + ex.getMessage(), unscramble(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return 1;
	}

	public Class getDocumentClass(int type) {
		return null;
	}

	static boolean matchesObject(DatabaseObject dbo) {
		return true;
	}

	/**
	 * XORs each character with one of five fixed values, chosen by index mod 5. Empty input
	 * returns an empty string.
	 */
	private static String unscramble(String s)
	{
		char[] array = s.toCharArray();

		for (int i = 0, n = array.length; i < n; i++)
		{
			int j; switch ((i) %5) { case 0: j = '('; break; case 1: j = 'b'; break; case 2: j = '\f';
			break; case 3: j = '\023'; break; default: j = '^'; }
			array[i]^= j;
		}

		return new String(array);
	}
}
