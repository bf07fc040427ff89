/*
 * Represents one named space as a leaf under a DbSpaceNode2 owner, holding size, usage, status,
 * label and timestamps that callers fill in through setters after construction. Edit and delete
 * are its custom actions: edit opens a modal DbSpaceEditDialog and then has the owner refresh,
 * while delete asks for confirmation, calls DbSpaceChecker.deleteDbSpace and reports success or
 * the exception message. Every display string and icon path comes from the decodedStrings table,
 * which is built once when the class loads by passing each literal through xorChars and then
 * decodeString.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.ids11.dbspace.DbSpaceChecker;
import com.alvino.servermanager.ids11.dbspace.DbSpaceInfo;
import com.alvino.servermanager.ids11.dbspace.ui.DbSpaceEditDialog;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DbSpaceNode extends BasicDatabaseObject {

/**
 * Declared before the icon and action fields because static initializers run in source order, and
 * those fields read entries from this table.
 */
private final static String[] decodedStrings= {
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars(""))
};

	static Icon smallIcon = IconLoader2.loadIcon(decodeString(xorChars("")) );
	static Icon largeIcon = IconLoader2.loadIcon(decodeString(xorChars("")) );

	private String name;
	private Date lastModified;
	private long size;
	private String label;
	private int status;
	private long created;
	private long usedSpace;
	private DbSpaceNode2 owner;
	private long capacity;

	private static final int ACTION_EDIT = 71995;
	/**
	 * Edit and delete are static, so one pair of StudioAction objects is shared by every node, and
	 * getCustomActions hands the same array to each caller.
	 */
	private static StudioAction editAction = new StudioAction(ACTION_EDIT, decodedStrings[9] , decodedStrings[12] , null, IconLoader.getIcon(decodedStrings[10] ), (KeyStroke) null);

	public static final int ACTION_DELETE = 71993;
	public static StudioAction deleteAction = new StudioAction(ACTION_DELETE, decodedStrings[13] , decodedStrings[8] , null, IconLoader.getIcon(decodedStrings[11] ), (KeyStroke) null);

	private static StudioAction[] customActions = {editAction, deleteAction};

	/**
	 * Only owner and name are set here, so the numeric fields start at zero and label and
	 * lastModified start as null. A fresh node therefore shows decodedStrings[6] from
	 * getLastModifiedText.
	 */
	public DbSpaceNode(DbSpaceNode2 owner, DatabaseAccessor accessor, String spaceName) {
		super(accessor, null, spaceName);
		this.owner = owner;
		this.name = spaceName;
	}

	public String getTypeDescription() {
		return decodedStrings[7] ;
	}

	public boolean allowsChildren() {
		return false;
	}

	public String getCaption() {
		return name;
	}

	public Icon getIcon() {
		return getIcon(0);
	}

	/**
	 * Only icon type 2 selects smallIcon; every other value, including the 0 passed by getIcon(),
	 * returns largeIcon.
	 */
	public Icon getIcon(int iconType) {
		if (iconType == 2) return smallIcon;
		else return largeIcon;
	}

	public String getSpaceName() {
		return name;
	}

	public long getCreated() {
		return created;
	}

	public int getStatus() {
		return status;
	}

	public long getUsedSpace() {
		return usedSpace;
	}

	public String getLabel() {
		return label;
	}

	public long getSize() {
		return size;
	}

	public String getLastModifiedText() {
		return (lastModified == null)? decodedStrings[6] : lastModified.toString();
	}

	public String toString() {
		return name;
	}

	public void setLastModified(Date date) {
		lastModified = date;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setUsedSpace(long usedSpace) {
		this.usedSpace = usedSpace;
	}

	// id is the field inherited from BasicDatabaseObject
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Accepts the same three codes for which isActionEnabled returns true, so every supported
	 * action is also enabled; the two switches must be kept in step when an action is added.
	 */
	public boolean isActionSupported(int actionCode) {
		switch (actionCode) {
			case ACTION_EDIT:
			case ACTION_DELETE:
			case ActionPool.OBJECT_PROPERTIES:
				return true;
			default:
				return false;
		}
	}

	static Class documentClass;

	/**
	 * The class is loaded once and cached in a static field shared by all nodes, and actionCode is
	 * ignored, so every action gets the same document class.
	 */
	public Class getDocumentClass(int actionCode) {
		if (documentClass == null) {
			documentClass = loadClass(decodedStrings[4] );
			return documentClass;
		} else return documentClass;
	}

	public void setCapacity(long capacity) {
		this.capacity = capacity;
	}

	public long getCapacity() {
		return capacity;
	}

	public void setName(String name) {
		this.name = name;
	}

    public StudioAction[] getCustomActions() {
        return customActions;
    }

    public boolean isActionEnabled(int actionCode) {
        switch (actionCode) {
            case ActionPool.OBJECT_PROPERTIES:
            case ACTION_EDIT:
            case ACTION_DELETE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns 1 for edit and for delete whether the user confirms, cancels or the deletion fails,
     * and returns 0 for any other code.
     */
    public int performCustomAction(CustomActionEvent customAction) {
        if (customAction.getActionCode() == ACTION_EDIT) {
			DbSpaceEditDialog dialog = new DbSpaceEditDialog(owner, this);

			dialog.setLocationRelativeTo(StudioApplication.getCurrentFrame());
			// Because the dialog is modal, setVisible blocks until it closes, so the refresh below
			// runs after the edit has been made.
			dialog.setModal(true);
			dialog.setVisible(true);
			owner.refreshView();
			owner.refreshView();
	        return 1;
        } else if (customAction.getActionCode() == ACTION_DELETE) {
            int returnVal = NarrowOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),
                             decodedStrings[3] ,
                             decodedStrings[1] , 0);
            // Only a return value of 0 goes on to delete; any other value leaves the space in
            // place.
            if (returnVal == 0){
                try{
                    DbSpaceChecker.deleteDbSpace(this);
                    NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                        decodedStrings[2] );
                    owner.refreshView();
                } catch(Exception e) {
                    NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
                            decodedStrings[0] + e.getMessage());
                }
            }
            return 1;
        } else return 0;
    }

	/**
	 * Walks DbSpaceInfo.getAll() in order and returns the description of the first entry whose
	 * status equals this node's status. If nothing matches, or the array is empty, it returns
	 * decodedStrings[5].
	 */
	public String findStatusDescription() {
		DbSpaceInfo[] allInfo = DbSpaceInfo.getAll();
		for (int x=0; x<allInfo.length; x++) {
			DbSpaceInfo info = allInfo[x];
			if (info.getStatus() == getStatus()) return info.getDescription();
		}
		return decodedStrings[5] ;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so getDocumentClass
	 * needs no try block.
	 */
	static Class loadClass(String c) {
		// a blank name names no particular class
		if (c.length() == 0) return Object.class;
		try {
			return Class.forName(c);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

// first step of the string decoding: a single char is masked on its own
private static char[] xorChars(String s){
	char [] chars = s.toCharArray();
	// Strings of two or more chars are left unchanged here. A single char is masked with 52, and
	// an empty string is returned as is.
	if (chars.length <2) {
		if (chars.length == 0) return chars;
		else chars[0] ^= 52;
	}
	return chars;
}
// second step: every char is masked with a key cycling over five values
private static String decodeString(char [] chars){
	int len;
	for(int i = 0;i < (len = chars.length) ? true : false;i++){
		// The key repeats every five positions: index 0 uses 23 and index 1 uses 36, and index 6
		// uses 36 again because 6 % 5 is 1. Applying the same XOR a second time restores the
		// input.
		switch (i%5){
			case 0: chars[i]=(char)(((int)chars[i]^23)&0xFFFF); break;
			case 1: chars[i]=(char)(((int)chars[i]^36)&0xFFFF); break;
			case 2: chars[i]=(char)(((int)chars[i]^68)&0xFFFF); break;
			case 3: chars[i]=(char)(((int)chars[i]^63)&0xFFFF); break;
			case 4: chars[i]=(char)(((int)chars[i]^52)&0xFFFF); break;
			default: break;
		}
	}
	// Interning makes equal results share one String instance from the JVM pool.
	return new String(chars).intern();
}
}
