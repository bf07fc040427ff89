package com.alvino.ifxstudio.dbtools;

import com.alvino.hpl.explorer.ModuleIconLoader;
import com.alvino.hpl.wizard.ConnectionWizard;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionID;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import javax.swing.Icon;

class HplNodeExtension implements NodeExtension, ExtensionID {
	final static String emptyText="";
	
	static int firstActionCode=ActionPool.newCode(decode(""));
	static int secondActionCode =ActionPool.newCode(decode(""));

	//icons
	final static Icon firstIcon=ModuleIconLoader.getIcon(decode(""));
	final static Icon secondIcon=ModuleIconLoader.getIcon(decode(""));
	
	final static StudioAction firstAction=
			new StudioAction(secondActionCode, decode(""), decode(""),
							 decode(""), secondIcon, (javax.swing.KeyStroke)null);
	
	final static StudioAction secondAction=
			new StudioAction(firstActionCode, decode(""), decode(""),
							 decode(""), firstIcon, (javax.swing.KeyStroke)null);
	
	final static StudioAction thirdAction=
			new StudioAction(4, decode(""), decode(""),
							 decode(""), (javax.swing.Icon)null, (javax.swing.KeyStroke)null);

	final static StudioAction[] customActions={firstAction,secondAction};

	public String getXID() {
		return decode("");
	}
	
	/**
	 *  Matches the node types that get the custom actions.
	 */
	public boolean matchNode(StudioNode studioNode) {
		if (studioNode instanceof DatabaseObject){
			switch (((DatabaseObject)studioNode).getType()){
				//prepare the actions for objects of these types
				case DatabaseObject.TABLE:
				case DatabaseObject.VIEW:
				case DatabaseObject.SYNONYM:
				case DatabaseObject.FOLDER_TABLE:
					return true;
				default:
					return false;
			}
		}else
			return false;
	}

	/**
	 *  Returns the custom actions offered for the node.
	 * 
	 * @param studioNode       the studioNode to get CustomActions for
	 * @return            the custom actions
	 */
	public StudioAction[] getCustomActions(StudioNode studioNode) {
		return customActions;
	}

	/**
	 *  Determines whether the specified action on the specified studioNode is supported
	 *  as a custom action.
	 * 
	 * @param studioNode     the node of the tree regarding which the action is to be checked
	 * @param actionCode  the code for the action item
	 * @return          true if the specified action is supported on the
	 *      specified studioNode, false otherwise
	 */
	public boolean isActionSupported(StudioNode studioNode, int actionCode) {
		if ((actionCode==firstActionCode)||(actionCode ==secondActionCode))
			return true;
		else
			return false;
	}

	/**
	 * 
	 * @param studioNode     the node of the tree regarding which the action is to be checked
	 * @param actionCode  the code for the action item
	 * @return          true if the specified action is enabled on the
	 *      specified node, false otherwise
	 */
	public boolean isActionEnabled(StudioNode studioNode, int actionCode) {
		if ((actionCode==firstActionCode)||(actionCode ==secondActionCode))
			return true;
		else
			return false;
	}
	
	/**
	 *  Keeps the default icon for every action.
	 * 
	 * @param studioNode     the node of the tree regarding which the action is to be checked
	 * @param defaultIcon the default icon for the icon item
	 * @param actionCode  the code for the action item
	 * @return          the default icon
	 */
	public Icon getIcon(StudioNode studioNode, Icon defaultIcon, int actionCode) {
		return defaultIcon;
	}

	/**
	 *  Opens the wizard for the chosen action; for a model repository node the
	 *  wizard gets the children of the node.
	 * 
	 * @param studioNode     the node of the tree regarding the action will be performed
	 * @param event      a structure capturing the action context
	 * 
	 * @return          1 if the action was handled, 0 otherwise
	 */
	public int performCustomAction(StudioNode studioNode, CustomActionEvent event) {
		int actionCode=event.getActionCode();
		DatabaseObject databaseObject=(DatabaseObject)studioNode;
		if (databaseObject.getType()==DatabaseObject.FOLDER_TABLE){
			if (actionCode==secondActionCode){
				ConnectionWizard.openForNodes(2,databaseObject.getChildren(false));
				return 1;
			}else if (actionCode==firstActionCode){
				ConnectionWizard.openForNodes(1,databaseObject.getChildren(false));
				return 1;
			}
		}
		if (actionCode==firstActionCode){
			launchFirstWizard(event.getWorkspace(),(DatabaseObject)studioNode);
			return 1;
		}else if (actionCode ==secondActionCode){
			launchSecondWizard(event.getWorkspace(),(DatabaseObject)studioNode);
			return 1;
		}
		return 0;
	}

	/**
	 *  No document class is used for the actions.
	 * 
	 * @param actionCode the code for the action item
	 * @return null
	 */
	public Class getDocumentClass(int actionCode) {
		return null;
	}

	private void  launchFirstWizard(StudioWorkspace workspace,DatabaseObject databaseObject) {
		ConnectionWizard.openForObject(1,databaseObject);
	}

	private void  launchSecondWizard(StudioWorkspace workspace,DatabaseObject databaseObject) {
		ConnectionWizard.openForObject(2,databaseObject);
	}

	private static String decode(String encoded)
	{
		if (encoded.length() == 0) return encoded;
		char[] chArray=encoded.toCharArray();
		for(int i=0, length=chArray.length, keySeed; (length>1)?(i<length):(i==0); i++)
		{
			switch(i%5)
			{
				case 0: keySeed=2;  break;
				case 1: keySeed=30; break;
				case 2: keySeed=23; break;
				case 3: keySeed=72; break;
				default: keySeed=73;
			}
			int encXor=chArray[i];
			chArray[i]=(char)(encXor ^ keySeed);
		}
		return new String(chArray);
	}
}
