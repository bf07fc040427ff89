/*
 * Supplies explorer actions for tables, views, synonyms and table folders, both for a single node
 * and for a multi-node selection. Requests enter through performCustomAction or
 * performMultiObjectAction and are dispatched by action code. They end either in invokeMethod on
 * an extension library chosen by selectLibrary, or in the DataManagerWindow wizard for
 * actionCodeD. Libraries are looked up lazily and cached in instance fields. The static
 * IconLoader2.flag switches selectLibrary and both multi-object methods onto different branches,
 * and every string the class uses passes through xorDecode.
 */
package com.alvino.dataeditor;

import com.alvino.datamanager.wizard.DataManagerWindow;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionID;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DataEditorExtension implements NodeExtension, MultiObjectActionProcessor, ExtensionID, ExtensionLibrary{
	
	public static final String EMPTY = "";
	
	/**
	 * Action codes come from ActionPool.newCode when the class initializes, whereas ACTION_FOUR
	 * below is built with the literal code 4.
	 */
	public static final int ACTION_CODE_B = ActionPool.newCode(xorDecode(EMPTY));
	public static final int ACTION_CODE_C = ActionPool.newCode(xorDecode(EMPTY));
	
	public static int actionCodeD = ActionPool.newCode(xorDecode(EMPTY));
	
	static final Icon ICON_E = IconLoader2.getIcon(xorDecode(EMPTY));
	static final Icon ICON_F = IconLoader2.getIcon(xorDecode(EMPTY));
	static final Icon ICON_G = IconLoader.getIcon(xorDecode(EMPTY));
	
	static final StudioAction ACTION_C = new StudioAction(ACTION_CODE_C, xorDecode(EMPTY), xorDecode(EMPTY), xorDecode(EMPTY), ICON_F, (KeyStroke) null);
	static final StudioAction ACTION_B = new StudioAction(ACTION_CODE_B, xorDecode(EMPTY), xorDecode(EMPTY), xorDecode(EMPTY), ICON_E, (KeyStroke) null);
	static final StudioAction ACTION_FOUR = new StudioAction(4, xorDecode(EMPTY), xorDecode(EMPTY), xorDecode(EMPTY), (Icon) null, (KeyStroke) null);
	static final StudioAction ACTION_D = new StudioAction(actionCodeD, xorDecode(EMPTY), xorDecode(EMPTY), xorDecode(EMPTY), ICON_G, (KeyStroke) null);
	
	/*
	 *Custom Action Section
	 */
	ExtensionLibrary primaryLibrary;
	ExtensionLibrary secondaryLibrary;
	ExtensionLibrary tertiaryLibrary;
	/**
	 * This is the default set returned for a matched node. The constructor widens it to include
	 * ACTION_D when development mode is off, and because the field is static, that change is seen
	 * by every instance.
	 */
	static StudioAction[] customActions = {ACTION_C, ACTION_B};
	
	DataEditorExtension(){
		if(!ServerStudioUtils.isDevelopmentEnabled()){
			customActions = new StudioAction[]{ACTION_C, ACTION_B, ACTION_D};
		}
		// This runs on each construction, so ACTION_D is kept off the toolbar whatever the
		// development mode.
		ACTION_D.setForToolbar(false);
	}
	
	/**
	 * Each library is fetched once and then cached, but a lookup that returned null is retried on
	 * the next call.
	 */
	private void loadLibraries(){
		if(primaryLibrary == null){
			primaryLibrary = ExtensionManager.getLibrary(xorDecode(EMPTY));
		}
		if(secondaryLibrary == null){
			secondaryLibrary = ExtensionManager.getLibrary(xorDecode(EMPTY));
		}
		if(tertiaryLibrary == null){
			tertiaryLibrary = ExtensionManager.getLibrary(xorDecode(EMPTY));
		}
	}
	
	public String getXID() {
		return xorDecode(EMPTY);
	}

	/**
	 * Nodes that are not DatabaseObjects, and any other object type, fall through to false.
	 */
	public boolean matchNode(StudioNode snode) {
		if(snode instanceof DatabaseObject){
			DatabaseObject dbobj = (DatabaseObject) snode;
			switch(dbobj.getType()){
			case DatabaseObject.TABLE:
			case DatabaseObject.VIEW:
			case DatabaseObject.SYNONYM:
			case DatabaseObject.FOLDER_TABLE:
				return true;
			}
		}
		return false;
	}

	public StudioAction[] getCustomActions(StudioNode snode) {
		return customActions;
	}

	/**
	 * The node is not consulted: only the three registered codes count, and isActionEnabled
	 * applies the same test.
	 */
	public boolean isActionSupported(StudioNode node, int actionCode) {
		if(actionCode == ACTION_CODE_B || actionCode == ACTION_CODE_C || actionCode == actionCodeD){
			return true;
		}else{
			return false;
		}
	}

	public boolean isActionEnabled(StudioNode node, int actionCode) {
		if(actionCode == ACTION_CODE_B || actionCode == ACTION_CODE_C || actionCode == actionCodeD){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The current icon is passed back unchanged for every action.
	 */
	public Icon getIcon(StudioNode node, Icon currentIcon, int actionCode) {
		return currentIcon;
	}

	public int performCustomAction(StudioNode node, CustomActionEvent e) {
		int ac = e.getActionCode();
		// The cast assumes the node is a DatabaseObject, which is the only kind matchNode accepts.
		DatabaseObject dbobj = (DatabaseObject) node;
		// For a table folder the action is applied to its children rather than to the folder
		// itself. A return of 1 signals the code was handled, and 0 an unrecognized code.
		if(dbobj.getType() == DatabaseObject.FOLDER_TABLE){
			if(ac == ACTION_CODE_C){
				final StudioNode[] nodes = dbobj.getChildren(false);
				runNodesAction(nodes);
			}else if(ac == ACTION_CODE_B){
				final StudioNode[] nodes = dbobj.getChildren(false);
				runNodesAltAction(nodes);
			}else if(ac == actionCodeD){
				DataManagerWindow.openWizardForNodes(3, dbobj.getChildren(false));
			}else{
				return 0;
			}
			return 1;
		}
		if(ac == ACTION_CODE_B){
			runObjectAltAction(e.getWorkspace(), dbobj);
		}else if(ac == ACTION_CODE_C){
			runObjectAction(e.getWorkspace(), dbobj);
		}else if(ac == actionCodeD){
			DataManagerWindow.openWizardForObject(3, dbobj);
		}else{
			return 0;
		}
		return 1;
	}
	
	/**
	 * Returns null when no library is available or the dialog yields an unmapped code, in which
	 * case the calling run method does nothing.
	 */
	private ExtensionLibrary selectLibrary(boolean selectPrimary){
		// The flag is read before loading. When it is nonzero, the primary library is returned as
		// it is, even if null, and no dialog is shown.
		int i = IconLoader2.flag;
		loadLibraries();
		ExtensionLibrary library = primaryLibrary;
		if(i == 0){
			// With the flag clear and no primary, the secondary is returned without asking and may
			// be null. With a primary but no secondary, the primary is kept.
			if(library == null){
				return secondaryLibrary;
			}
			// both libraries present: let the user pick one
			if(secondaryLibrary != null){
				// For example, selectPrimary true shows dialog variant 1; a result of 10 picks the
				// secondary library, while a result such as 0 picks nothing.
				i = resolveLibraryCode((selectPrimary) ?  1 : 2);
				switch(i){
				case 4:
					library = primaryLibrary;
				break;
				case 10:
					library = secondaryLibrary;
				break;
				case 11:
					library = tertiaryLibrary;
				break;
				default:
					library = null;
				break;
				}
			}
		}
		return library;
	}
	
	private static int resolveLibraryCode(int variant){
		return OptionDialog.showDialog(variant);
	}
	
	private void runObjectAction(StudioWorkspace workspace, DatabaseObject dbobj){
		ExtensionLibrary library = selectLibrary(true);
		if(library != null){
			try{
				// Method codes are 1 for one object, 2 for its alternate, 3 for a node array and 4
				// for the array alternate, with this extension as the instance. Any Throwable is
				// printed and swallowed, so performCustomAction still returns 1.
				library.invokeMethod(1, new Object[]{dbobj}, this);
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	private void runObjectAltAction(StudioWorkspace workspace, DatabaseObject dbobj){
		ExtensionLibrary library = selectLibrary(false);
		if(library != null){
			try{
				library.invokeMethod(2, new Object[]{dbobj}, this);
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	private void runNodesAction(final StudioNode[] nodes){
		ExtensionLibrary library = selectLibrary(true);
		if(library != null){
			try{
				library.invokeMethod(3, new Object[]{nodes}, this);
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	private void runNodesAltAction(final StudioNode[] nodes){
		ExtensionLibrary library = selectLibrary(false);
		if(library != null){
			try{
				library.invokeMethod(4, new Object[]{nodes}, this);
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * No document class is offered for any index.
	 */
	public Class getDocumentClass(int i) {
		return null;
	}

	private static StudioAction[] multiObjectActions = {ACTION_B, ACTION_C};
	
	public StudioAction[] getMultiObjectActions() {
		return multiObjectActions;
	}

	public boolean isMultiObjectActionSupported(int actionCode, StudioNode[] nodes) {
		int _i = IconLoader2.flag;
		// An index at or past the end returns true. Otherwise the node's type must have its lowest
		// bit set (type 5 passes, type 4 fails), and a failed cast gives false.
		if(_i != 0){
			// with the flag set, the action code is used as a node index
			if(actionCode < nodes.length){
				try{
					return (((DatabaseObject)nodes[actionCode]).getType() & 1) != 0;
				}catch(Throwable e){
					return false;
				}
			}
			return true;
		}
		if(actionCode != ACTION_C.getCode() && actionCode != ACTION_B.getCode()){
			return false;
		}
		// Every node must be of type 1, 4 or 12, and an empty array is accepted. For example,
		// types {1, 12} pass, while {1, 2} fail at the second node.
		for(int i=0, l=nodes.length; i<l; i++ ){
			try{
				int code = ((DatabaseObject)nodes[i]).getType();
				switch(code){
				case 1:
				case 4:
				case 12:
					continue;
				}
				return false;
			}catch(Throwable e){
				return false;
			}
		}
		return true;
	}

	public boolean isMultiObjectActionEnabled(int actionCode,
			StudioNode[] nodes) {
		// Unlike the support check, this ignores both the nodes and the flag.
		if(actionCode == ACTION_C.getCode() || actionCode == ACTION_B.getCode()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Always returns 1, even for codes it takes no action on.
	 */
	public int performMultiObjectAction(int actionCode, final StudioNode[] nodes) {
		int _i = IconLoader2.flag;
		if(_i == 0){
			if(actionCode == ACTION_C.getCode()){
				runNodesAction(nodes);
				return 1;
			}
			if(actionCode == ACTION_B.getCode()){
				runNodesAltAction(nodes);
			}
			return 1;
		}
		// with the flag set, the ACTION_C code runs the alternate action
		if(actionCode == ACTION_C.getCode()){
			runNodesAltAction(nodes);
		}
		return 1;
	}

	public String getLibraryID() {
		return xorDecode(EMPTY);
	}

	/**
	 * When used as a library, this extension returns null for every method code.
	 */
	public Object invokeMethod(int mc, Object[] params, Object instance)
			throws Exception {
		return null;
	}
	
	/**
	 * The key position is the index mod 5, so index 7 uses the third key char. Because XOR is its
	 * own inverse, applying the function twice restores the input.
	 */
	private static String xorDecode(String encoded){
		char[] ac = encoded.toCharArray();
		int length = ac.length;
		int i = 0;
		// each char is XORed with a 5-char repeating key
		while (i < length) {
			char c;
			switch(i % 5){
			case 0: c = 'g'; break;
			case 1: c = ':'; break;
			case 2: c = 'C'; break;
			case 3: c = 'T'; break;
			default: c = 'z';
			}
			ac[i] ^= c;
			i++;
		}
		return new String(ac);
	}
	
}
