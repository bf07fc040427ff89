/*
 * Extends the explorer for database objects of type 5 and 6 with one custom action, code 1455,
 * bound to Alt+C. The action is declared, supported and enabled whatever node is passed in.
 * Performing it first stores the node's accessor for the permission module in an application-wide
 * map and checks that the module's action is registered, then opens the permission wizard.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.KeyStroke;

//=============================
// EXTENSION
// Adds the permission action to module nodes in the explorer.
//=============================
public class PermissionNodeExtension2 implements NodeExtension{

	public static final int PERMISSION_ACTION_CODE = 1455;

	/**
	 * Built when the class loads, so the icon lookup in ModuleIconLoader runs then; loadIcon can
	 * return null, which leaves the action without an icon.
	 */
	public static final StudioAction permissionAction = new StudioAction(
																	PERMISSION_ACTION_CODE,
																	decodeString(""),
																	decodeString(""),
																	decodeString(""),
																	ModuleIconLoader.loadIcon(decodeString("")),
																	KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.ALT_MASK));
	
	
	/**
	 * The same array is returned for every node.
	 */
	static final StudioAction[] customActions = {
	
			                         permissionAction								                        
	                            };									

	public StudioAction[] getCustomActions(StudioNode node){
		return customActions;
	}

	public Class getDocumentClass(int category){
		return null;
	}

	public Icon getIcon(StudioNode node, Icon icon, int viewMode){
		return null;
	}

	public boolean isActionEnabled(StudioNode node, int actionCode){

		switch(actionCode){
			
			case PERMISSION_ACTION_CODE: return true;															
		}

		return false;
	}

	public boolean isActionSupported(StudioNode node, int actionCode){
		switch(actionCode){			
			case PERMISSION_ACTION_CODE: return true;																				
		}
		return false;
	}

	public boolean matchNode(StudioNode node){
		// A node that is not a DatabaseObject, or whose type is not 5 or 6, is not extended.
		if(!(node instanceof DatabaseObject)) return false;

		DatabaseObject dbo = (DatabaseObject)node;
		switch(dbo.getType()){
			case 5: // fall in																				
			case 6: return true;

		}

		return false;
	}

	public int performCustomAction(StudioNode node, CustomActionEvent event){

		// registers the accessor for the module; any failure ends the action
		PermissionModule module = PermissionModule.instance;
		// An application property holding a map keyed by module; if it is missing, the put below
		// throws and the action ends with 1.
		Map pm = (Map)StudioApplication.getProperty(decodeString(""));

		try{
			DatabaseAccessor dba = null;
			// A node that is not a database object stores a null accessor.
			if(node instanceof DatabaseObject) dba = ((DatabaseObject)node).getAccessor();
			pm.put(module, dba);

			// the module's registered action must be present
			StudioAction action = (StudioAction)StudioApplication.getProperty(decodeString("") + module.toString());
			
			// Dereferencing the action makes a missing registration throw, which the catch turns
			// into a return of 1 without opening the wizard.
			int actionCode = action.getCode();

		}catch(Exception e){
			return 1;
		}

		// Only code 1455 opens the wizard; any other code returns 0.
		if(event.getActionCode() == PERMISSION_ACTION_CODE){
			
			PermissionUtils.openWizard(node);			
			return 1;
		}

		return 0;
	}
	
	// XOR-decodes a string constant.
	private static String  decodeString(String v) {
		
		// XORs each character with one of five keys chosen by its index modulo 5; the length is
		// unchanged.
		char k[] = v.toCharArray();
		int c = k.length;
		int i = 0;
		while (i < c){
			int key;
			switch(i % 5){
				case 0: key = 82; break;
				case 1: key = 73; break;
				case 2: key = 90; break;
				case 3: key = 60; break;
				default: key = 120; break;
			}
			k[i] = (char)(k[i] ^ key);
			i++;
		}
		   
		return new String(k);
		
		}
}
