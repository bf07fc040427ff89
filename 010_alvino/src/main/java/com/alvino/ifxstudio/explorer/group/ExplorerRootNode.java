package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.RefreshableDatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;

public class ExplorerRootNode extends RefreshableDatabaseObject {

    static ResourceBundle bundle = ResourceBundle.getBundle(""); //$NON-NLS-1$

    public ExplorerRootNode() {
        super(null, null, bundle.getString(encodedStrings[0]));
    }

    /**
     * Returns a string, which describes the object, suitably localized for
     * display to users. For example, any object implementing the DatabaseObject
     * interface should return a string in the format: "[Object Type] ([Object
     * Label])". Similarly, An application file may return a string in the
     * following format: "[name of application] ([filename])".
     *
     * @return the fully qualified display name of the node.
     */
    public String getSpecification() {
        return bundle.getString(encodedStrings[3]);
    }

    /**
     * Indicates whether the nodes returned to this call to getChildren should
     * be of leaf type (ie: not have children) This method should be called
     * before getChildren(). Usually, developers may implement the rule that
     * nodes with many children (such as tables, views or columns) are leaf
     * nodes, whereas nodes with fewer children (such as folders) are not. Sub-
     * classes must implement this behavior appropriately.
     *
     * @return boolean
     * @see getChildren
     */
    public boolean allowsChildren() {
        return true;
    }

    public StudioNode[] getChildren(boolean refresh) {
        int flowMode = FlowControl.flowMode;
        Vector items = new Vector(2);
        items.add(new ProfileGroupNode());
        StudioNode[] retval = (StudioNode[]) items.toArray(new StudioNode[0]);
        StudioExplorer explorer = this.getExplorer();
        ExplorerExtension[] extensions = ExtensionManager.getExplorerExtensions();
        Boolean planUnavail = (Boolean) getProperty(encodedStrings[2]);
        if (flowMode == 0) {
            if (planUnavail == null) {
                planUnavail = Boolean.FALSE;
            }
            if (extensions == null) {
                return retval;
            }
            if (extensions.length <= 0) {
                return retval;
            }
        }

        if (flowMode == 0) {
            boolean isOverridden = planUnavail.booleanValue();
            if (isOverridden) {
                return retval;

            }
        }


        for (int i = 0; i < extensions.length; i++) {

            if (flowMode == 0) {

                if (extensions[i].matchExplorer(explorer) && extensions[i].matchNode(this)) {
                    retval = extensions[i].overrideChildren(this, retval);
                }
            }
            if (flowMode != 0) {
                break;
            }
        }
        return retval;
    }

    /**
     * Returns the name for this type of database object. Similar to
     * "specification", but returns only the name of the object type without the
     * actual label name. Developers may use this string for display purposes.
     *
     * @return java.lang.String
     */
    public String getCaption() {
        return bundle.getString(encodedStrings[1]);
    }

    /**
     * Returns the image icon object, which is associated with this object.
     * Common examples are the icon, which is shown to the left of text, which
     * identifies this object.
     *
     * @return javax.swing.Icon
     */
    public Icon getIcon(int state) {
        return null;
    }

    /**
     * When implemented by sub-classes, this method should return an instance of
     * the document class, which represents the view for this object in a
     * <code>StudioWorkspace</code>. As an example, the implementation of this
     * method might return class objects of type: TableEditor, ProcedureEditor,
     * QueryManager, etc. Unlike the <code>getObjectEditorClass</code> method,
     * this method will only be called by the framework when a
     * <code>StudioNode</code> or its sub-classes are to be opened (either by a
     * user double clicking on the object in the explorer, the object being
     * dropped into the workspace or by the invokation of the invokeObjectEditor
     * method.
     *
     * @param action One of the allowable actions, as defined in the
     * <code>StudioAction</code> class.
     * @return java.lang.calss Returns null if no object editor exists for or
     * the document class type: base class StudioDocument. is equal to
     * STUDIO_DOCUMENT_TYPE_OBJECT.
     * @see com.alvino.ifxstudio.api.action.StudioAction
     *
     */
    public Class getDocumentClass(int action) {
        return null;
    }

    /**
     * Returns a display name for this node instance. This name is shown inside
     * the displaying component of a <code>StudioExplorer</code>. Developers
     * should attempt to generate a meaningful label name for a node, which may
     * contain identification information.
     *
     * @return java.lang.String
     */
    public String getLabel() {
        return bundle.getString(encodedStrings[1]);
    }

    /**
     * Returns the textual identification of an object, in user readable format,
     * as a string.
     *
     * @return java.lang.String
     */
    public String getTypeDescription() {
        return bundle.getString(encodedStrings[0]);
    }

    /**
     * Returns an unique identifier code, which identifies the type of this
     * object.
     *
     * @return int
     */
    public int getType() {
        return 0;
    }

	 private static String encodedStrings[] = new String[] {
			 decodeString(""),
			 decodeString(""),
			 decodeString(""),
			 decodeString("")
	};

	/**
	 * Reverses the XOR encoding of a string constant, using a key that cycles over five values.
	 */
	private static String decodeString(String data) {
		char[] chars = data.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0: key = 76; break;
				case 1: key = 83; break;
				case 2: key = 119; break;
				case 3: key = 70; break;
				default: key = 8; break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}
}
