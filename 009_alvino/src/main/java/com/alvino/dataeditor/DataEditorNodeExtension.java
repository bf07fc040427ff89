/*
 * Adds data-editor actions to explorer nodes for tables, views, synonyms and the tables folder.
 * performCustomAction dispatches on the event's action code. View, search, export and edit build a
 * DataEditorSettings document and add it to a workspace, first asking the user to pick a table
 * when the node is the tables folder. The test-data and masking codes pass one table, or the
 * tables listed by the folder's accessor, to their wizards. Each of these codes returns 1 whatever
 * the outcome, and any other code returns 0. getDocumentClass loads a class for the default action
 * on first use and caches it.
 */
package com.alvino.dataeditor;

import com.alvino.datamasking.wizard.inplacemasking.InPlaceMaskingWizard;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DatabaseObjectSelectorDialog;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.testdatagen.wizard.DataWizardDocument;

import java.sql.SQLException;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DataEditorNodeExtension implements NodeExtension
{
	//------------------------------------------------------------------------------------
	//								DATAMEMBERS
	//------------------------------------------------------------------------------------
	private static final int ACTION_VIEW = 2011;
	private static final int ACTION_SEARCH = 2012;
	private static final int ACTION_EXPORT = 2013;
	private static final int ACTION_EDIT = 2014;
	protected static final int ACTION_TEST_DATA = 2015;
	protected static final int ACTION_MASKING = 2016;

	/**
	 * viewAction and exportAction are kept off the toolbar by the constructor and are not in
	 * customActions, so getCustomActions never returns them.
	 */
	StudioAction viewAction = new StudioAction(ACTION_VIEW, decode(""), decode(""),decode(""),
																						 null, (KeyStroke)null);
	/**
	 * getKeyStroke(68, 8) is key code VK_D with InputEvent.ALT_MASK, which gives Alt+D.
	 */
	StudioAction editAction = new StudioAction(ACTION_EDIT, decode(""), decode(""),decode(""),
																						 IconLoader2.getIcon(decode("")),
																						 KeyStroke.getKeyStroke(68, 8));
	StudioAction exportAction = new StudioAction(ACTION_EXPORT, decode(""), decode(""),
																							 decode(""),
																							 IconLoader2.getIcon(decode("")),
																							 (KeyStroke)null);
	/**
	 * This action is public and static, so every instance and outside class share it. It carries
	 * ACTION_TEST_DATA, so choosing it goes to the test-data branch of performCustomAction. Its
	 * key stroke, 71 with mask 8, is Alt+G.
	 */
	public static StudioAction openDataEditorAction =
		new StudioAction(ACTION_TEST_DATA, decode(""), decode(""), decode(""),
										 IconLoader2.getIcon(decode("")), KeyStroke.getKeyStroke(71, 8));

	/**
	 * getCustomActions hands out this same array instance for every node. The middle entry is
	 * built from code 1 alone.
	 */
	StudioAction[] customActions =
	{
		editAction, new StudioAction(1), openDataEditorAction
	};
	
	/**
	 * Code 4 is the only code for which getDocumentClass returns a class. Key code 84 with mask 8
	 * is Alt+T.
	 */
	static StudioAction defaultAction = new StudioAction(4, decode(""),
																							 decode(""), decode(""),
																							 IconLoader2.getIcon(decode("")),
																							 KeyStroke.getKeyStroke(84, 8));
	/**
	 * Filled by getDocumentClass on first use. Because the field is static, every instance shares
	 * it.
	 */
	static Class documentClass;

	//------------------------------------------------------------------------------------
	//								PUBLIC
	//------------------------------------------------------------------------------------

	public DataEditorNodeExtension()
	{

		super();
		viewAction.setForToolbar(false);
		exportAction.setForToolbar(false);
	}


	/**
	 * @see com.alvino.ifxstudio.api.explorer.NodeExtension#matchNode(com.alvino.ifxstudio.api.explorer.StudioNode)
    */
	public boolean matchNode(StudioNode aNode)
	{
		// Only DatabaseObject nodes of the four listed types match; every other type falls through
		// to false.
		if(aNode instanceof DatabaseObject)
		{
			final int type = ((DatabaseObject)aNode).getType();
			switch (type)
			{
				case DatabaseObject.TABLE:
				case DatabaseObject.VIEW:
				case DatabaseObject.SYNONYM:
				case DatabaseObject.FOLDER_TABLE:
					return true;
			}

		}//if

		return false;
	}


	/**
	 * @see com.alvino.ifxstudio.api.explorer.NodeExtension#getCustomActions(com.alvino.ifxstudio.api.explorer.StudioNode)
    */
	public StudioAction[] getCustomActions(StudioNode aNode)
	{
		// The node is ignored: every matched node gets the same three actions.
		return customActions;
	}


	/**
	 * @see com.alvino.ifxstudio.api.explorer.NodeExtension#isActionSupported(com.alvino.ifxstudio.api.explorer.StudioNode, int)
    */
	public boolean isActionSupported(StudioNode aNode, int action)
	{
		// All six codes count as supported for any node. isActionEnabled also returns true for
		// every code.
		switch (action)
		{
			case ACTION_VIEW:
			case ACTION_SEARCH:
			case ACTION_EXPORT:
			case ACTION_EDIT:
			case ACTION_TEST_DATA:
			case ACTION_MASKING:
				return true;
		}
		return false;
	}


	/**
	 * @see com.alvino.ifxstudio.api.explorer.NodeExtension#isActionEnabled(com.alvino.ifxstudio.api.explorer.StudioNode, int)
    */
	public boolean isActionEnabled(StudioNode aNode, int action)
	{
		return true;
	}


	/**
	 * @see com.alvino.ifxstudio.api.explorer.NodeExtension#performCustomAction(com.alvino.ifxstudio.api.explorer.StudioNode, com.alvino.ifxstudio.api.explorer.CustomActionEvent)
    */
	public int performCustomAction(StudioNode aNode, CustomActionEvent event)
	{
		int actionCode = event.getActionCode();
		if (actionCode == ACTION_VIEW || actionCode == ACTION_SEARCH
			|| actionCode == ACTION_EXPORT || actionCode == ACTION_EDIT)
		{
			// The module singleton is used as the key in the connection-cache map and, through
			// toString, as part of the property key below.
			Object studio =
				InformixDataEditorModule.getInstance();
			DatabaseAccessor accessor = null;
			try
			{
				// Stores the node's accessor under the module key in a map held as an application
				// property. For a node that is not a DatabaseObject, the stored accessor is null.
				// If the property is absent, put throws and the catch returns 1 before anything
				// opens.
				Map connectionCache = (Map)StudioApplication.getProperty(decode(""));
				if(aNode instanceof DatabaseObject)
					accessor = ((DatabaseObject)aNode).getAccessor();
				connectionCache.put(studio, accessor);
				// fails when no action is registered under this key
				StudioAction cc = (StudioAction)StudioApplication.getProperty(decode("")+studio.toString());
				// The returned code is discarded. If the lookup gave null, this line throws, and
				// the catch returns 1 without opening anything.
				cc.getCode();
			} catch (Exception e)
			{
				return 1;
			}


			// selectTables starts true for any DatabaseObject and is cleared for every type except
			// the tables folder, so only the folder opens the selector.
			boolean selectTables = (aNode instanceof DatabaseObject);
			if (selectTables && ((DatabaseObject)aNode).getType() != DatabaseObject.FOLDER_TABLE)
				selectTables = false;
			if (selectTables)
			{
				// Offers a single selector option built from code 1 and the accessor taken above.
				ObjectSelectorOption[] options = new ObjectSelectorOption[] {
					ServerStudioUtils.createObjectSelectorOption(
						1, accessor) };
				// The chosen object replaces aNode for the rest of the method. A null result, when
				// nothing is chosen, ends the action with 1.
				aNode = DatabaseObjectSelectorDialog.invokeSelector(options);
				if (aNode == null)
					return 1;
			}

			boolean result;
			int nodeType = 0;
			// Maps each open code to a node type; for example, edit (2014) gives 915.
			// ACTION_EXPORT is the last case, so it needs no break. The enclosing if admits only
			// these four codes, so nodeType is always set.
			switch(actionCode)
			{
				case ACTION_VIEW:	nodeType = 913; break;
				case ACTION_SEARCH:	nodeType = 911; break;
				case ACTION_EDIT:	nodeType = 915; break;
				case ACTION_EXPORT:	nodeType = 914;
			}
			// When isOpenable returns true, nothing more happens and 1 is returned. A new settings
			// document is loaded and added only when it returns false.
			result = DataEditorSettings.isOpenable(aNode);

			if (!result)
			{
				DataEditorSettings sett = new DataEditorSettings();
				try
				{
					sett.loadObject(aNode, nodeType);
				} catch (Exception e)
				{
					
					// An exception whose message equals the decoded string ends the action
					// quietly; any other exception prints its stack trace first. Both paths return
					// 1 and add no document.
					if(decode("").equals(e.getMessage()))
						return 1;
					e.printStackTrace();
					return 1;
				}
				
				// Prefers the event's workspace and falls back to the application's current
				// workspace.
				StudioWorkspace workspace = event.getWorkspace();
				if (workspace == null)
					workspace = StudioApplication.getCurrentWorkspace();
				workspace.addDocument(sett);
			}
			return 1;
		}//if-open dataeditor

		// This branch and the masking branch cast aNode to DatabaseObject without a check.
		// matchNode admits only DatabaseObject nodes, and any other node would throw
		// ClassCastException here.
		if (event.getActionCode() == ACTION_TEST_DATA)
		{
			DatabaseObject[] objects;
			if (((DatabaseObject)aNode).getType() == DatabaseObject.FOLDER_TABLE)
			{
				try
				{
					// For the folder, the tables come from its accessor's getTables(false). An
					// SQLException shows an error dialog with the exception message appended and
					// ends the action with 1.
					objects = ((DatabaseObject)aNode).getAccessor().getTables(false);
				} catch (SQLException e)
				{
					NarrowOptionPane.showErrorDialog(null, decode("") + e.getMessage());
					e.printStackTrace();
					return 1;
				}
			}
			else
				objects = new DatabaseObject[] {(DatabaseObject)aNode};
			// With no current workspace, the wizard is not opened, yet 1 is still returned.
			if (StudioApplication.getCurrentWorkspace() != null)
				DataWizardDocument.openNodes(objects);
			return 1;
		}//if-test data wizard

		// Follows the test-data branch step for step, but passes the objects to the in-place
		// masking wizard.
		if (event.getActionCode() == ACTION_MASKING)
		{
			DatabaseObject[] objects;
			if (((DatabaseObject)aNode).getType() == DatabaseObject.FOLDER_TABLE)
			{
				try
				{
					objects = ((DatabaseObject)aNode).getAccessor().getTables(false);
				} catch (SQLException e)
				{
					NarrowOptionPane.showErrorDialog(null, decode("") + e.getMessage());
					e.printStackTrace();
					return 1;
				}
			}
			else
				objects = new DatabaseObject[]
				{
					(DatabaseObject)aNode
				};
			if (StudioApplication.getCurrentWorkspace() != null)
			{
				InPlaceMaskingWizard.openNodes(objects);
			}
			return 1;
		}//if-masking wizard


		// Codes that none of the branches above handle return 0.
		return 0;
	}


	/**
	 * @see com.alvino.ifxstudio.api.explorer.NodeExtension#getDocumentClass(int)
    */
	public Class getDocumentClass(int actionCode)
	{
		// Only the default action's code, 4, maps to a document class. The class is loaded once
		// and returned from the static cache on every later call.
		if (actionCode == defaultAction.getCode())
		{
			if (documentClass == null)
				documentClass = loadClass(decode(""));
			return documentClass;
		} else
			return null;
	}


	/**
	 * @see com.alvino.ifxstudio.api.explorer.NodeExtension#getIcon(com.alvino.ifxstudio.api.explorer.StudioNode, javax.swing.Icon, int)
    */
	public Icon getIcon(StudioNode aNode, Icon aSuggestedIcon, int aContext)
	{
		return aNode.getIcon(aContext);
	}


	//------------------------------------------------------------------------------------
	//								HELPERS
	//------------------------------------------------------------------------------------

	static Class loadClass(String className)
	{
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		// A name that cannot be found is rethrown as NoClassDefFoundError with the same message,
		// so getDocumentClass needs no checked-exception handling.
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * XORs each character with one of five keys chosen by its index modulo 5; for example, index 5
	 * reuses the first key. Applying it twice restores the input.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 92; break;
				case 1: key = 58; break;
				case 2: key = 86; break;
				case 3: key = 56; break;
				default: key = 84; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
