/*
 * Adds database-object actions to the studio's explorer tree and carries them out. The studio
 * calls matchNode to pick the nodes, getCustomActions for their menus, and isActionSupported and
 * isActionEnabled to gate each action code. performCustomAction checks DocumentOpener.isReady,
 * builds an ObjectSource, stores it on the node and asks the workspace to open the object editor;
 * the properties action instead runs on its own thread. All strings, icons and StudioAction arrays
 * are static and built once when the class loads.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class DatabaseNodeExtension implements NodeExtension, ExtensionLibrary {
	public static final String libraryId;

	static final String nodeLabel;

	static Icon iconPrimary;
	static Icon iconSecondary;
	static Icon iconTertiary;
	static Icon iconQuaternary;

	/**
	 * These action codes are matched against the code of each incoming event and are also used by
	 * MultiObjectActionHandler.
	 */
	static final int ACTION_EDIT = 418803;

	static final int ACTION_OPEN = 418802;

	static final int ACTION_RENAME = 418804;

	static final int ACTION_PROPERTIES = 418805;

	static final int ACTION_COPY = 418806;

	static final int ACTION_PASTE = 418807;

	static final int ACTION_REFRESH = 418809;

	static StudioAction editAction;

	static StudioAction openAction;

	static StudioAction refreshAction;

	static StudioAction menuAction;

	static StudioAction propertiesAction;

	/**
	 * Read directly by MultiObjectActionHandler when its actions field is set up, so the same
	 * array is shared between both classes.
	 */
	static StudioAction[] menuActions;

	static StudioAction[] propertiesActions;

	/**
	 * Cached by getDocumentClass after its first load.
	 */
	static Class documentClass;

	/**
	 * Indexed by position: 0 and 1 wrap the message in handleAction, 2 names the document class, 3
	 * is the node property key, and 4 to 12 are action labels.
	 */
	private static String[] decodedStrings;

	public DatabaseNodeExtension() {
	}

	public Object invokeMethod(int id, Object[] params, Object sender)
			throws Exception {
		return null;
	}

	public String getLibraryID() {
		return libraryId;
	}

	/**
	 * Only DatabaseObject nodes of the five listed types can match; since isSupportedObject
	 * returns true, each of those types matches.
	 */
	public boolean matchNode(StudioNode node) {
		boolean flag;
		if (node instanceof DatabaseObject) {
			DatabaseObject object = (DatabaseObject) node;
			switch (object.getType()) {
			case DatabaseObject.TABLE:
			case DatabaseObject.PROCEDURE:
			case DatabaseObject.VIEW:
			case DatabaseObject.DATABASE:
			case DatabaseObject.SYNONYM:
				flag = isSupportedObject((DatabaseObject) node);
				break;
			default:
				flag = false;
				break;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Nodes that are not database objects and most database types get menuActions; table folders
	 * and databases get only propertiesActions.
	 */
	public StudioAction[] getCustomActions(StudioNode selected) {
		StudioAction[] arrOfNodeAction;
		StudioNode node = selected;
		if (!(node instanceof DatabaseObject)) {
			arrOfNodeAction = menuActions;
		} else {
			DatabaseObject temp = (DatabaseObject) selected;
			switch (temp.getType()) {
			case DatabaseObject.FOLDER_TABLE:
			case DatabaseObject.DATABASE:
				arrOfNodeAction = propertiesActions;
				break;
			default:
				arrOfNodeAction = menuActions;
				break;
			}
		}
		return arrOfNodeAction;
	}

	/**
	 * The node is cast without a check, so it must be a DatabaseObject. Open, edit and refresh are
	 * supported for every type except 11, properties only for types 11 and 101, and every other
	 * code, copy and paste included, for none.
	 */
	public boolean isActionSupported(StudioNode node, int i) {
		final int type = ((DatabaseObject) node).getType();
		switch (i) {
		case ACTION_OPEN:
		case ACTION_EDIT:
		case ACTION_REFRESH:
			return type != 11;
		case ACTION_PROPERTIES:
			return type == 11 || type == 101;
		default:
			return false;
		}
	}

	public boolean isActionEnabled(StudioNode node, int i) {
		final DatabaseObject dbObject = (DatabaseObject) node;
		// Requires the action to be supported and the object to have a non-null accessor.
		return isActionSupported(node, i) && dbObject.getAccessor() != null;
	}

	public Icon getIcon(StudioNode node, Icon icon, int i) {
		// At this point we're just returning the icon that comes in
		return icon;
	}

	/**
	 * Unknown codes return 0. Every supported code returns 1, whether or not the opener was ready
	 * or an editor was opened.
	 */
	public int performCustomAction(StudioNode node, CustomActionEvent event) {
		boolean performed;
		final int actionCode = event.getActionCode();
		switch (actionCode) {
		case ACTION_OPEN:
			performed = DocumentOpener.isReady(false);
			break;

		case ACTION_EDIT:
		case ACTION_REFRESH:
			performed = DocumentOpener.isReady(false);
			break;
		case ACTION_PROPERTIES:
			performed = DocumentOpener.isReady(false);
			if (performed) {
				final StudioWorkspace workspace = event.getWorkspace();
				// The properties work goes to CustomActionRunner on a new thread, and this method
				// returns without waiting for it.
				Thread t = new Thread(new CustomActionRunner(this, actionCode, node, workspace));
				t.start();
			}
			// supported actions report 1 even when the opener is not ready
			return 1;
		default:
			return 0;
		}
		// Only open, edit and refresh reach this point; properties has already returned.
		if (performed) {

			final StudioWorkspace workspace = event.getWorkspace();

			final DatabaseObject dbObject = (DatabaseObject) node;

			com.alvino.regraph.util.ObjectSource source = null;

			// Refresh builds its own source with id -1 and the node's name instead of asking
			// ActionHandler.
			if (actionCode == ACTION_REFRESH) {
				source = new com.alvino.regraph.util.ObjectSource();
				source.id = -1;
				source.name = dbObject.getName();
			} else {
				source = ActionHandler.createSource(null, dbObject, actionCode);
			}

			// If ActionHandler returns null, nothing is stored and no editor is opened, but the
			// result is still 1.
			if (source != null) {
				// The source is stored on the node before invokeObjectEditor is called.
				dbObject
						.putProperty(decodedStrings[3], source);
				workspace.invokeObjectEditor(node, actionCode);
			}
			return 1;
		}

		return 1;
	}

	/**
	 * A node that is not a database object only produces a message dialog with the node's text
	 * between two fixed strings; otherwise DocumentOpener opens it.
	 */
	public void handleAction(int i, StudioNode node, StudioWorkspace workspace) {
		final DatabaseObject dbObject;
		if (!(node instanceof DatabaseObject)) {
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
					new StringBuffer().append(decodedStrings[0]).append(node)
							.append(decodedStrings[1]).toString());
			return;
		} else {
			dbObject = (DatabaseObject) node;
		}

		DocumentOpener.open(dbObject, i);
	}

	static boolean isSupportedObject(DatabaseObject object) {
		return true;
	}

	/**
	 * @return the documentClass
	 */
	public Class getDocumentClass(int actionID) {
		// Returns null for any code outside these six; copy and paste are included here even
		// though isActionSupported rejects them.
		switch (actionID) {
		default:
			return null;
		case ACTION_EDIT:
		case ACTION_OPEN:
		case ACTION_REFRESH:
		case ACTION_PROPERTIES:
		case ACTION_COPY:
		case ACTION_PASTE:
			break;
		}
		// The class is loaded on the first qualifying call and reused afterwards.
		if (documentClass == null) {
			documentClass = loadClass(decodedStrings[2]);
		}

		return documentClass;
	}

	static {
		// Order matters here: nodeLabel, decodedStrings and the icons must exist before the
		// StudioAction constructors below read them.
		libraryId = decodeString(decodeChars(""));

		nodeLabel = decodeString(decodeChars(""));

		decodedStrings = new String[] { decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")) };

		iconPrimary = IconCatalog.getIcon(decodeString(decodeChars("")));
		iconSecondary = IconCatalog.getIcon(decodeString(decodeChars("")));
		iconTertiary = IconCatalog.getIcon(decodeString(decodeChars("")));
		iconQuaternary = IconCatalog.getIcon(decodeString(decodeChars("")));

		editAction = new StudioAction(ACTION_EDIT, decodedStrings[11],
				decodedStrings[9], nodeLabel, iconSecondary,
				(KeyStroke) null);

		openAction = new StudioAction(ACTION_OPEN, decodedStrings[6],
				decodedStrings[7], nodeLabel, iconTertiary,
				(KeyStroke) null);

		refreshAction = new StudioAction(ACTION_REFRESH, decodedStrings[5],
				decodedStrings[4], nodeLabel, iconPrimary,
				KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_MASK));

		// Code 4 is not one of the ACTION_ constants.
		menuAction = new StudioAction(4, decodedStrings[8],
				decodedStrings[10], nodeLabel, iconPrimary,
				(KeyStroke) null);
		propertiesAction = new StudioAction(ACTION_PROPERTIES, decodedStrings[5],
				decodedStrings[12], nodeLabel,
				iconPrimary, (KeyStroke) null);

		// Only these two actions appear in the node menus.
		menuActions = new StudioAction[] { menuAction, refreshAction };

		propertiesActions = new StudioAction[] { propertiesAction };
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error that callers are not forced to
	 * catch, carrying the original message.
	 */
	static Class loadClass(String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		Class loadedClass;
		try {
			loadedClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return loadedClass;
	}

	/**
	 * Changes the array only when it holds exactly one char, XORing that char; longer or empty
	 * input comes back unchanged in the same array.
	 */
	private static char[] decodeChars(String text) {
		char[] strChar = text.toCharArray();
		if (strChar.length == 1) {
			strChar[0] ^= 0x5c;
		}
		return strChar;
	}

	/**
	 * Rewrites the array in place, XORing each char with one of five keys chosen by its index mod
	 * 5, so the keys repeat every five chars. The result is interned.
	 */
	private static String decodeString(char[] strChar) {
		for (int i = 0; i < strChar.length; i++) {
			switch (i % 5) {
			case 0:
				strChar[i] = (char) (strChar[i] ^ 107);
				break;
			case 1:
				strChar[i] = (char) (strChar[i] ^ 28);
				break;
			case 2:
				strChar[i] = (char) (strChar[i] ^ 76);
				break;
			case 3:
				strChar[i] = (char) (strChar[i] ^ 95);
				break;
			default:
				strChar[i] = (char) (strChar[i] ^ 92);
				break;
			}
		}
		return new String(strChar).intern();
	}
}
