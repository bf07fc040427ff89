package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioDocumentExtension;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Document extension for table documents.
 * It adds an edit action to the document menu and handles that action.
 */
public class DocumentExtender extends StudioDocumentExtension {
	//The icon of the edit action
	static Icon editIcon = IconLoader2.getIcon(decode(""));
	//The action code for this plugin's menu option, allocated from ActionPool
	static int EDIT_ACTION =ActionPool.newCode(decode(""));
	//The action itself
	static StudioAction editData = new StudioAction(EDIT_ACTION,
			decode(""), decode(""),
			ActionPool.ACTION_GROUP_NONE, editIcon, KeyStroke.getKeyStroke(
					KeyEvent.VK_D, KeyEvent.ALT_MASK));
	//The actions added to the menu
	final StudioAction[] actions = new StudioAction[] { ActionPool.separator,
			editData };
	//Maps the created menu items to their document and action
	final HashMap menuToDocList = new HashMap(40);
	//Icon that identifies table documents
	Icon table = IconLoader.getIcon(decode(""));
	//Shared listener for menu items built from duplicated actions
	private ActionListener menuActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			//Grab the menu, lookup its document from hashmap
			Object mnu = e.getSource();
			MenuDoc doc = (MenuDoc) menuToDocList.get(mnu);
			if (doc == null) return;
			performAction(doc.actionCode, doc.doc);
			return;
		}
	};

	public boolean matchDocument(StudioDocument doc) {
		//Match documents with table icons
		return doc == null || doc.getIcon(0) == null ? false :
				table.equals(doc.getIcon(0));
	}

	//Don't need to do anything here, as you can see
	public void initialize(StudioDocument doc) {}

	public StudioAction[] getSupportedActions(StudioDocument doc, StudioAction[] supported) {
		doc.getSupportedActions();
		if (supported == null) supported = doc.getSupportedActions();
		if (supported == null) return null;
		//Copy the existing actions into an array with one more slot
		StudioAction[] output = new StudioAction[supported.length + 1];
		System.arraycopy(supported, 0, output, 0, supported.length);
		//Add it to the end of the list:
		//actions[0] is the separator, actions[1] the edit data action
		output[output.length - 1] = actions[1];
		return output;
	}

	public JMenu getTopLevelMenu(StudioDocument doc, JMenu topLevelMenu) {
		//The menu is built once per document and stored in its properties
		if (doc == null) return null;
		JMenu storedMenu = (JMenu) doc.getProperty(decode(""));
		if (storedMenu != null) return storedMenu; //already built for this document
		if (topLevelMenu == null) topLevelMenu = doc.getTopLevelMenu();
		for (int i = 0; i < actions.length; i++) {
			//Code 1 marks a separator
			if (actions[i].getCode() == 1) {
				topLevelMenu.addSeparator();
				continue;
			}
			//If custom listener is set up beforehand, use it, otherwise use default
			ActionListener listener = actions[i].getActionListener();
			JMenuItem mnu;
			if (listener != null){
				mnu = actions[i].toMenuItem();
				mnu.addActionListener(listener); //custom listener
			}
			else {
				StudioAction action = actions[i].duplicate();
				mnu = action.toMenuItem();
				mnu.addActionListener(menuActionListener); //menuItem Listener
				MenuDoc doc2 = new MenuDoc();
				doc2.doc = doc;
				doc2.menu = mnu;
				doc2.actionCode = action.getCode();
				doc2.action = action;
				menuToDocList.put(mnu, doc2); //store it in a private structure
			}
			topLevelMenu.add(mnu);
		}
		doc.setProperty(decode(""), topLevelMenu);
		return topLevelMenu;
	}

	public boolean isActionSupported(int actionCode, StudioDocument doc) {
		//If the action is my edit data action then return true always for this document type
		return actionCode == EDIT_ACTION ? true : false;
	}

	public boolean isActionEnabled(int actionCode, StudioDocument doc) {
		StudioNode node = doc.getNode();
		//Disabled for database objects with an ID below 1
		boolean newNode = node instanceof DatabaseObject && ((DatabaseObject)node).getID() < 1;
		return actionCode == EDIT_ACTION ? !newNode : false;
	}

	public int performAction(int actionCode, StudioDocument doc) {
		if (actionCode == ActionPool.DOCUMENT_CLOSE){
			//Drop the menu item association of this document
			MenuDoc menuDoc = findMenuDoc(doc, EDIT_ACTION);
			if (menuToDocList != null && menuDoc != null)
				menuToDocList.remove(menuDoc.menu);
			return 0;
		}
		if (actionCode == EDIT_ACTION){
			StudioNode node = doc.getNode();
			if (DataEditorSettings.isExcluded(node)) return 1;
			DataEditorSettings sets = new DataEditorSettings();
			try { sets.loadObject(node, 915); }
			catch (Exception e) {
				if (decode("").equals(e.getMessage()))
					return 1;
				e.printStackTrace();
				return 1;
			}
			//Add the loaded document to the current workspace
			StudioApplication.getCurrentWorkspace().addDocument(sets);
			return 1;
		}
		return 0;
	}

	private MenuDoc findMenuDoc(StudioDocument doc, int actionCode) {
		MenuDoc menuDoc;
		Iterator it = menuToDocList.values().iterator();
		while (it.hasNext()) {
			if ((menuDoc = (MenuDoc) it.next()) == null) continue;
			if (!menuDoc.doc.equals(doc) || menuDoc.actionCode != actionCode) continue;
			return menuDoc;
		}
		return null;
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		//XOR each character with a repeating five-value key
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
