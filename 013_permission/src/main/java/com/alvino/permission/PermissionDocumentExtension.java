/*
 * Adds a permission action, bound to Alt+P, to documents whose first icon equals a loaded icon.
 * The static block gives all instances one shared action code and StudioAction.
 * getSupportedActions adds the action to a document's action list. getTopLevelMenu builds each
 * document's menu once and caches it, logging copied items in menuEntries keyed by menu item.
 * performAction opens the object editor for the action and drops a document's menu entry when that
 * document closes.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioDocumentExtension;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class PermissionDocumentExtension extends StudioDocumentExtension
{
	static Icon    permissionIcon;
	static int     permissionActionCode;
	static StudioAction permissionAction;

	/**
	 * Runs once per class load, so every instance shares one action code and one action object.
	 */
	static
	{
		permissionIcon = ModuleIconLoader.loadIcon(decode(""));
		permissionActionCode = ActionPool.newCode(decode(""));
		permissionAction =
		new StudioAction(permissionActionCode,
		                 decode(""),
		                 decode(""),
		                 ActionPool.ACTION_GROUP_NONE, permissionIcon,
		                 KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK));
	}

	/**
	 * Index 0 is a separator and index 1 the permission action; getSupportedActions uses only
	 * index 1.
	 */
	final StudioAction[] extraActions = new StudioAction[]
	{
	ActionPool.separator, permissionAction
	};

	/**
	 * Maps each copied JMenuItem to its PermissionMenuEntry; filled in getTopLevelMenu and pruned
	 * per document on close.
	 */
	final HashMap menuEntries          = new HashMap(40);

	Icon          icon;
	private ActionListener menuListener;

	public PermissionDocumentExtension()
	{
		super();

		icon = IconLoader.getIcon(decode(""));

		menuListener = new PerformActionListener(this);
	}

	/**
	 * True only for a non-null document whose icon at index 0 equals the icon loaded in the
	 * constructor.
	 */
	public boolean matchDocument(StudioDocument studioDocument)
	{
		if ((studioDocument != null) &&
		    icon.equals(studioDocument.getIcon(0)))
			return true;

		return false;
	}

	public void initialize(StudioDocument studioDocument)
	{

	}

	/**
	 * With Settings.branchFlag false, a null queryAction falls back to the document's own actions,
	 * and a null result there returns null. Otherwise the method returns a copy with one extra
	 * slot at the end holding the permission action. For example, 3 actions become 4, with the
	 * permission action at index 3.
	 */
	public StudioAction[] getSupportedActions(StudioDocument studioDocument,
	                                          StudioAction[] queryAction)
	{
		boolean flag = Settings.branchFlag;
		studioDocument.getSupportedActions();

		StudioAction[] array  = queryAction;
		if ((flag || (array == null)) && !flag)
		{
			array = studioDocument.getSupportedActions();
		}

		StudioAction[] array2 = array;
		if (!flag)
		{
			if (array2 == null)
				return null;

			array2 = new StudioAction[array.length + 1];
		}

		System.arraycopy(array, 0, array2, 0, array.length);
		array2[array2.length - 1] = extraActions[1];
		return array2;
	}

	/**
	 * With Settings.branchFlag false, the menu cached on the document is returned as is, so a
	 * second call adds no duplicate items. Otherwise the given menu, or the document's own menu if
	 * none is given, gets the extra actions appended and is then cached.
	 */
	public JMenu getTopLevelMenu(StudioDocument studioDocument,
	                             JMenu topMenu)
	{
		boolean flag = Settings.branchFlag;
		Object  property = studioDocument;
		if (!flag)
		{
			if (property == null)
				return null;

			property = studioDocument.getProperty(decode(""));
		}

		JMenu   m = (JMenu) property;
		if (!flag && (m != null))
			return m;

		JMenu  top = flag ? m : topMenu;
		if (!flag)
		{
			if (top == null)
			{
				top = studioDocument.getTopLevelMenu();
				topMenu = top;
			}
		}
		else
			topMenu = top;

		StudioAction action;
		for (int i = 0; i < extraActions.length; i++)
		{
			if (flag)
				return topMenu;

			action = extraActions[i];
			// An action whose code is 1 becomes a separator and gets no menu item.
			if (action.getCode() == 1)
			{
				topMenu.addSeparator();
				continue;
			}

			ActionListener l = extraActions[i].getActionListener();
			JMenuItem item;

			if (l != null)
			{
				item = extraActions[i].toMenuItem();
				item.addActionListener(l);
			}
			else
			{
				// each document gets its own copy of the action, tracked by its menu item
				action = extraActions[i].duplicate();
				item = action.toMenuItem();
				// Clicks on copied items go to menuListener, which was built with this extension.
				item.addActionListener(menuListener);
				final PermissionMenuEntry entry = new PermissionMenuEntry();
				entry.document = studioDocument;
				entry.menuItem = item;
				entry.kind = action.getCode();
				entry.action = action;
				menuEntries.put(item, entry);
			}
			topMenu.add(item);
		}
		// Caching the menu here is what makes the early return above work on later calls.
		studioDocument.setProperty(decode(""),
		                           topMenu);
		return topMenu;
	}

	public boolean isActionSupported(int actionCode,
	                                 StudioDocument studioDocument)
	{
		if (actionCode == permissionActionCode)
			return true;

		return false;
	}

	/**
	 * Enabled unless the node is a DatabaseObject with an ID below 1. For example, ID 0 is
	 * disabled, ID 5 is enabled, and a non-DatabaseObject node is enabled. Any other action code
	 * gives false.
	 */
	public boolean isActionEnabled(int actionCode,
	                               StudioDocument studioDocument)
	{
		boolean res  = false;
		StudioNode node = studioDocument.getNode();

		if ((node instanceof DatabaseObject) &&
		    (((DatabaseObject) node).getID() < 1))
		{
			res = true;
		}

		if (actionCode == permissionActionCode)
			return !res;

		return false;
	}

	public int performAction(int actionCode,
	                         StudioDocument studioDocument)
	{
		// On close only the first matching entry for this document is removed; 0 is returned
		// either way.
		if (actionCode == ActionPool.DOCUMENT_CLOSE)
		{
			// drop the menu entry kept for this document
			final PermissionMenuEntry entry =
			findEntry(studioDocument, permissionActionCode);
			if (entry != null)
				menuEntries.remove(entry.menuItem);

			return 0;
		}

		if (actionCode == permissionActionCode)
		{
			final StudioNode node = studioDocument.getNode();
			StudioApplication.getCurrentWorkspace().invokeObjectEditor(node, 1450);
			// Returns 1 after opening the editor; codes that are not handled return 0.
			return 1;
		}
		return 0;
	}

	/**
	 * Scans every entry and returns the first whose document equals the given one and whose kind
	 * matches, or null if none does.
	 */
	private PermissionMenuEntry findEntry(StudioDocument document,int kind)
	{
		boolean flag = Settings.branchFlag;
		for (PermissionMenuEntry entry : (Collection<PermissionMenuEntry>) menuEntries.values())
		{
			if (!flag && (entry == null))
				continue;

			if (entry.document.equals(document) &&
			    (entry.kind == kind))
				return entry;
		}

		return null;
	}

	/**
	 * Same position-based XOR scheme as in the dialog, with different constants.
	 */
	private static String decode(String data)
    {
        char[] buffer = data.toCharArray();
        for(int i=0; i<buffer.length; i++)
        {
        	switch(i%5)
        	{
        		case 0: buffer[i] ^= 's'; break;
        		case 1: buffer[i] ^= 'P'; break;
        		case 2: buffer[i] ^= 20; break;
        		case 3: buffer[i] ^= 22; break;
        		default: buffer[i] ^= 'm'; break;
        	}
        }
        return new String(buffer);
    }
}
