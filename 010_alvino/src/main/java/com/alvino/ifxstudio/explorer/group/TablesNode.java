package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;
import com.alvino.ifxstudio.util.SSDate;

import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class TablesNode extends BasicDatabaseObject {

	StudioNode[] children;
	StudioExplorer explorer;

	Icon defaultIcon = IconLoader.getIcon(encodedStrings[2]); //$NON-NLS-1$
	Icon openIcon = IconLoader.getIcon(encodedStrings[3]); //$NON-NLS-1$

	private static String[] encodedStrings = new String[] {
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
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
	};

	static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));	 //$NON-NLS-1$

	public static final int customActionCode = ActionPool.newCode();
	static StudioAction customAction;
	static StudioAction[] customActions;
	static Class queryManagerClass;

	static {
		customAction = new StudioAction(customActionCode, bundle.getString(encodedStrings[17]) , bundle.getString(encodedStrings[16]), encodedStrings[15], //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				IconLoader.getIcon(encodedStrings[14]), KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.ALT_MASK));
		customActions = new StudioAction[] {customAction};
	}
/**
 * Creates the node and initializes its filter.
 * @param accessor com.alvino.ifxstudio.api.db.DatabaseAccessor
 */
public TablesNode(DatabaseAccessor accessor) {
	super(accessor, null, null);
	this.filter = new InformixStudioNodeFilter(this);
	try {
		filter.initializeFilter();
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Returns the image icon object, which is associated with this object.
 * Common examples are the icon, which is shown to the left of text, which
 * identifies this object.
 * @return javax.swing.Icon
 */
public Icon getIcon() {
	return getIcon(0);
}
/**
 * Returns the image icon object, which is referenced by this node.
 * Common examples are the icon, which is shown to the left of text, which
 * identifies this node.
 * @param iconState The state of the node.
 * @return javax.swing.Icon
 */
public Icon getIcon(int iconState) {
	if (iconState == 2)
		return openIcon;

	return defaultIcon;
}
/**
 * Returns an unique identifier code, which identifies the type of this object.
 * @return int
 */
public int getType() {
	return FOLDER_VIEW;
}
/**
 * Returns a display name for this node instance. This name is shown inside the displaying
 * component of a <code>StudioExplorer</code>. Developers should attempt to generate a
 * meaningful label name for a node, which may contain identification information.
 * @return java.lang.String
 */
public String getLabel() {
	return bundle.getString(encodedStrings[4]);
}
/**
 * Returns a text, which provides a synopsis of the object.
 * This method returns a combination of the caption, database and server names.
 * @return java.lang.String
 */
public String getTooltip() {
	return getCaption() + encodedStrings[13] //$NON-NLS-1$ 
		+ accessor.getDatabase() + "" + accessor.getSession().getServerName();//$NON-NLS-1$
}
/**
 * Returns the textual identification of an object, in user readable format, as a string.
 * @return java.lang.String
 */
public String getTypeDescription() {
	return bundle.getString(encodedStrings[1]);
}
/**
 * Returns a string, which describes the object, suitably localized for display to users.
 * For example, any object implementing the DatabaseObject interface should return
 * a string in the format: "[Object Type] ([Object Label])". Similarly, An application file
 * may return a string in the following format: "[name of application] ([filename])".
 * @return the fully qualified display name of the node.
 */
public String getSpecification() {
	return bundle.getString(encodedStrings[1]);
}
/**
 * When implemented by sub-classes, this method should return an instance of the document
 * class, which represents the view for this object in a <code>StudioWorkspace</code>.
 * As an example, the implementation of this method might return class objects of type:
 * TableEditor, ProcedureEditor, QueryManager, etc. Unlike the <code>getObjectEditorClass</code>
 * method, this method will only be called by the framework when a <code>StudioNode</code>
 * or its sub-classes are to be opened (either by a user double clicking on the object in the
 * explorer, the object being dropped into the workspace or by the invokation of the
 * invokeObjectEditor method.
 * @param action One of the allowable actions, as defined in the <code>StudioAction</code> class.
 * @return java.lang.calss Returns null if no object editor exists for or the document class type: base class StudioDocument.
 * is equal to STUDIO_DOCUMENT_TYPE_OBJECT.
 * @see com.alvino.ifxstudio.api.action.StudioAction
 */
public Class getDocumentClass(int action) {

	int flowMode = FlowControl.flowMode;

	switch (action) {
		case ActionPool.OBJECT_PROPERTIES:
			if (flowMode == 0) {
				if (queryManagerClass == null) {
					queryManagerClass = loadClass(encodedStrings[12]);
				}
			}
			return queryManagerClass;
	}
	return InformixDriver.getQueryManagerClass();
}

public StudioNode[] getChildren(boolean refresh) {

	int flowMode = FlowControl.flowMode;

	if (flowMode == 0) {
		if (children != null && !refresh && !nonpersistentFilterApplied) {
			return children;
		}
	}

	try {
		filter.initializeFilter();
	} catch (Exception e) {
		e.printStackTrace();
	}

	try {

		Vector tables = new Vector(100);

		String sql = encodedStrings[11]; //$NON-NLS-1$

		if (flowMode == 0) {
		if (isFilterSet()) {

			sql = sql + encodedStrings[9] //$NON-NLS-1$
			    + filter.toSqlString() + encodedStrings[7]; //$NON-NLS-1$
			nonpersistentFilterApplied = !(filter.isPersistentFilter());

		} else {

			nonpersistentFilterApplied = false;

		}
		} else {

			nonpersistentFilterApplied = false;

		}

		sql = sql + encodedStrings[10]; //$NON-NLS-1$

		ResultSet rs = null;

		try {

			rs = accessor.executeResults(sql);

			while (rs.next()) {
				String label = rs.getString(1).trim();
				String owner = rs.getString(2).trim();
				int partnum = rs.getInt(3);
				int extents = rs.getInt(4);
				IndexObject obj = new IndexObject(accessor, label, owner, partnum, extents);
				SSDate created = SSDate.createSSDate(rs.getDate(5));
				obj.putProperty(encodedStrings[5], created); //$NON-NLS-1$
				obj.putProperty(encodedStrings[8], rs.getString(6)); //$NON-NLS-1$
				obj.putProperty(encodedStrings[6], rs.getString(7)); //$NON-NLS-1$
				tables.add(obj);
				if (flowMode != 0) {
				return children;
				}
			}

		} finally {

			if (flowMode == 0) {
			if (rs != null) {
				rs.close();
			}
			} else {
				rs.close();
			}

		}

		children = (StudioNode[]) tables.toArray(new StudioNode[0]);

	} catch (SQLException e) {

		JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getLocalizedMessage(),
		                              StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
		return null;

	} catch (Exception e) {

		e.printStackTrace();
		return null;

	}

	return children;

}
/**
 * Sets the children of this node.
 * @param children com.alvino.ifxstudio.api.explorer.StudioNode[]
 */
public void setChildren(StudioNode[] children) {
	this.children = children;
}
/**
 * Returns the name for this type of database object.
 * Similar to "specification", but returns only the name of
 * the object type without the actual label name. Developers may
 * use this string for display purposes.
 * @return java.lang.String
 */
public String getCaption() {
	return bundle.getString(encodedStrings[1]);
}
/**
 * Returns an indication on whether the object supports the specified action as defined by
 * the <code>StudioAction</code> class.
 * @param action The action to be questioned (eg: StudioAction.OPEN).
 * @return boolean
 * @see com.alvino.ifxstudio.api.action.StudioAction
 */
public boolean isActionSupported(int action) {
	int flowMode = FlowControl.flowMode;
	if (flowMode == 0) {
	switch (action) {
		case ActionPool.OBJECT_REFRESH:
		case ActionPool.OBJECT_PROPERTIES:
		case ActionPool.OBJECT_SET_FILTER:
		case ActionPool.OBJECT_RESET_FILTER:
		case ActionPool.OBJECT_DISABLE_FILTER:
		case 211 :
			return true;
	}
	}
	if (flowMode == 0) {
	if (action == customActionCode) {
		return true;
	}
	if (flowMode == 0) {
	action = 0;
	}


	}

	return (action & 1) != 0;
}
/**
 * Indicates whether the nodes returned to this call to getChildren should be of leaf type (ie: not have children)
 * This method should be called before getChildren(). Usually, developers may implement the rule that
 * nodes with many children (such as tables, views or columns) are leaf nodes, whereas nodes with fewer
 * children (such as folders) are not. Sub-classes must implement this behavior appropriately.
 * @return boolean
 * @see getChildren
 */
public boolean allowsChildren() {
	return true;
}
/**
 * Reloads the children of this node.
 * @param events com.alvino.ifxstudio.api.explorer.StudioNode[]
 * @return com.alvino.ifxstudio.api.explorer.StudioNode[]
 */
public StudioNode[] refresh(StudioNode[] events, int idx) {
	return getChildren(true);
}
/**
 * Returns an array of custom actions.
 * @return com.alvino.ifxstudio.api.action.StudioAction[]
 */
public StudioAction[] getCustomActions() {
	return customActions;
}
/**
 * Performs the specified custom action.
 * @return An indication of whether the node was changed. Returns 1 if this nodes children have been modified by this action.
 * @param actionEvent com.alvino.ifxstudio.api.explorer.CustomActionEvent
 */
public int performCustomAction(CustomActionEvent actionEvent) {

	int retval = 0;

	int flowMode = FlowControl.flowMode;

	StudioWorkspace workspace = actionEvent.getSource().getWorkspace();

	int code = actionEvent.getActionCode();

	if (flowMode == 0) {
	if (code == customActionCode) {

		DatabaseObject obj = accessor.synthesizeObject(DatabaseObject.VIEW, encodedStrings[0], "", accessor.getDatabase()); //$NON-NLS-1$
		workspace.invokeObjectEditor(obj, 0);
		retval = 1;

	}
	} else {
		retval = code;
	}

	return retval;
}
/**
 * Processes UI events in the explorer. This can include double clicking of a node, object drag and drop, focus gain focus, etc.
 * @param event A <code>NodeEvent</code> event.
 */
public int processEvent(NodeEvent event) throws Exception {

	int retval = 0;

	int flowMode = FlowControl.flowMode;

	int eventType = event.getEventType();

	if (flowMode == 0) {
	if (eventType == 6) {
		this.explorer = event.getExplorer();
	}

	retval = super.processEvent(event);
	} else {
		retval = eventType;
	}

	return retval;

}
/**
 * Retrieves a <code>StudioNodeFilter</code> object, which can be used to set filters for this node type.
 * @return com.alvino.ifxstudio.api.explorer.StudioNodeFilter
 */
public StudioNodeFilter getFilter() {
	return filter;
}

static Class loadClass(String className) {
	// a blank name names no particular class
	if (className.length() == 0) return Object.class;
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}

	/**
	 * First step of decoding a string constant: a single character is XORed with a fixed key.
	 */
	private static char[] decodeChars(String data) {
		char[] chars = data.toCharArray();
		int length;
		if (chars.length == 0) {
		    return chars;
		}
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x73;
		return chars;
	}

	/**
	 * Reverses the XOR encoding of a string constant, using a key that cycles over five values.
	 */
	private static String decodeString(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 115;
				break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}

}
