package com.alvino.regraph;

import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * Handles Multiple Object Actions
 * 
 */
public class MultiObjectActionHandler implements MultiObjectActionProcessor {

	StudioAction[] actions = DatabaseNodeExtension.menuActions;

	/**
	 * Check if an action is supported
	 * 
	 * @param i
	 *            The action ID to verify
	 * @return Whether the action is supposed to be performed
	 */
	private boolean isSupportedAction(int i) {
		switch (i) {
		case DatabaseNodeExtension.ACTION_EDIT:
		case DatabaseNodeExtension.ACTION_OPEN:
			break;

		default:
			return false;
		}
		return true;
	}

	public StudioAction[] getMultiObjectActions(){
		return actions;
	}
	
	
	/**
	 * @param i
	 *            Action ID
	 * @param nodes
	 *            The nodes to consider
	 * @return Whether the multi object action is supported based on the
	 *         multi-object nodes
	 * @see com.alvino.ifxstudio.api.action.MultiObjectActionProcessor#isMultiObjectActionSupported(int,
	 *      StudioNode[])
	 */
	public boolean isMultiObjectActionSupported(int i, StudioNode nodes[]) {
		if (!isSupportedAction(i))
			return false;

		int j;
		int k;
		for (j = 0, k = nodes.length; j < k; j++) {
			StudioNode nodeButThis = nodes[j];
			if (nodeButThis == null)
				continue;
			final boolean db = nodeButThis instanceof DatabaseObject;
			// nodes that are not database objects are skipped
			if (!db)
				continue;

			final int type = ((DatabaseObject) nodeButThis).getType();
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 12:
			case 15:
				break;

			default:
				return false;
			}

		}

		return true;
	}

	/**
	 * Check whether the multi object action is enabled
	 */
	public boolean isMultiObjectActionEnabled(int i, StudioNode nodes[]) {
		if (!isSupportedAction(i))
			return false;
		return true;
	}

	public int performMultiObjectAction(int i, StudioNode nodes[]) {
		final boolean flag = isSupportedAction(i);
		if (!flag)
			return 0;
		DatabaseObject objects[] = new DatabaseObject[nodes.length];
		for (int j = 0; j < nodes.length; j++) {
			if (!(nodes[j] instanceof DatabaseObject))
				return 1;
			objects[j] = (DatabaseObject) nodes[j];
		}

		DocumentOpener.open(objects[0], i);
		return 1;
	}
}
