/*
 * Offers two actions on several selected explorer nodes at once, reusing the node extension's two
 * actions, and opens the connection wizard for the whole selection. The constructor is private, so
 * a single shared INSTANCE is exposed.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.hpl.wizard.ConnectionWizard;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * The handler for the multiple object actions of the node extension.
 */
public class MultiObjectActionHandler implements MultiObjectActionProcessor {
	/**
	 * firstAction carries secondActionCode, so this primary action opens the wizard in mode 2,
	 * just as the node extension does for a table folder.
	 */
	private static StudioAction primaryAction=HplNodeExtension.firstAction;
	private static StudioAction secondaryAction=HplNodeExtension.secondAction;
	private static StudioAction[] actions={secondaryAction,primaryAction};
	
	final static MultiObjectActionProcessor INSTANCE=new MultiObjectActionHandler();
	
	private MultiObjectActionHandler()
	{
	}

	
	public StudioAction[] getMultiObjectActions() {
		return actions;
	}

	public boolean isMultiObjectActionSupported(int actionCode, StudioNode[] selectedNodes) {
		if ((actionCode!=primaryAction.getCode())&&(actionCode!=secondaryAction.getCode()))
			return false;
		int length=selectedNodes.length;
		try{
			// An empty selection skips the loop and counts as supported. A node that is not a
			// DatabaseObject throws ClassCastException, which is caught below as false. Only
			// tables, views and synonyms pass; folders fail.
			for (int i=0;i<length;i++){
				DatabaseObject databaseObject=(DatabaseObject)selectedNodes[i];
				switch (databaseObject.getType()) {
					case DatabaseObject.TABLE:
					case DatabaseObject.VIEW:
					case DatabaseObject.SYNONYM:
						break;
					default:
						return false;
				}
			}
		}catch (Throwable throwable){
			//ignore
			return false;
		}
		return true;
	}

	public boolean isMultiObjectActionEnabled(int actionCode, StudioNode[] selectedNodes) {
		if ((actionCode==primaryAction.getCode())||(actionCode==secondaryAction.getCode()))
			return true;
		else
			return false;
	}

	public int performMultiObjectAction(int actionCode, StudioNode[] selectedNodes) {
		if (actionCode==primaryAction.getCode()){
			ConnectionWizard.openForNodes(2,selectedNodes);
		}else if (actionCode==secondaryAction.getCode()){
			ConnectionWizard.openForNodes(1,selectedNodes);
		}
		// Returns 1 whatever the code, even when neither branch ran.
		return 1;
	}
}
