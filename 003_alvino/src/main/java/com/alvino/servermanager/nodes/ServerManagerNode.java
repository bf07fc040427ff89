/*
 * Acts as the root explorer node for one server connection. It builds its child list at
 * construction and offers actions that sync tree expansion, open a treemap document, refresh, and
 * start a replication. The constructor always puts a DatabaseListNode2 at index 0 and a
 * DatabaseListNode at index 1, then appends a DbSpaceNode2 and a RecoveryNode when their checks
 * succeed; the sync methods cast the first two slots to exactly those types. processEvent records
 * the explorer and tree node from events of type 6, and the refresh and sync actions read those
 * fields, so they expect such an event to have arrived first.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.ChildSource;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.NodeDialogs;
import com.alvino.servermanager.ids11.dbspace.DbSpaceChecker;
import com.alvino.servermanager.ids11.recovery.nodes.RecoveryNode;
import com.alvino.servermanager.replicate.ReplicateDialog;
import com.alvino.servermanager.replicate.ReplicateDocument;
import com.alvino.servermanager.treemaps.ObjectDocumentPanel;
import com.alvino.servermanager.utils.NodeUtils;
import com.alvino.treemap.dbspace.DbSpaceLookup;
import com.alvino.updatestats.wizard.ProfileWizard;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ServerManagerNode extends BasicDatabaseObject implements ChildSource {

/**
 * Declared ahead of the icon and action fields because static initializers run in source order,
 * and those fields index into this table.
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
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars("")),
decodeString(xorChars(""))
};

    private static Icon normalIcon = IconLoader2.loadIcon(decodeString(xorChars("")));

    private static Icon alternateIcon = IconLoader2.loadIcon(decodeString(xorChars("")));

    /**
     * Holds two to four children. Slots 0 and 1 are fixed, and any extra children are appended, a
     * dbspace child first and then a recovery child.
     */
    private DatabaseObject[] childObjects;

    /**
     * Both stay null until processEvent sees an event of type 6. Before that, the refresh action
     * returns early without doing anything.
     */
    private StudioExplorer explorer = null;
	private DefaultMutableTreeNode treeNode;

    public final static int ACTION_SYNC_FIRST = 7197;
    public final static int ACTION_SYNC_SECOND = 7198;
    private final static int ACTION_OPEN_TREEMAP = 7199;
    private final static int ACTION_REPLICATE = 7200;
	private static Icon treeIcon = IconLoader2.loadIcon(decodeString(xorChars("")));
	private static StudioAction syncFirstAction = new StudioAction(ACTION_SYNC_FIRST, decodedStrings[16], decodedStrings[12], decodedStrings[18], treeIcon, (KeyStroke) null);
    private static StudioAction syncSecondAction = new StudioAction(ACTION_SYNC_SECOND, decodedStrings[10], decodedStrings[17], decodedStrings[18], IconLoader2.loadIcon(decodedStrings[15]), (KeyStroke) null );
    private static StudioAction openTreemapAction = new StudioAction(ACTION_OPEN_TREEMAP, decodedStrings[19], decodedStrings[14], null, IconLoader2.loadIcon(decodedStrings[13]), (KeyStroke) null);

    private static StudioAction replicateAction = new StudioAction(ACTION_REPLICATE, decodedStrings[20], decodedStrings[11], null, null, (KeyStroke) null);

    /**
     * The default list holds only the two sync actions. Because this field is static, a
     * constructor call that replaces it changes the list returned by every instance.
     */
    private static StudioAction[] customActions = {syncFirstAction, syncSecondAction};

    public ServerManagerNode(DatabaseAccessor accessor) {
        super(accessor, "", "");
		childObjects = new DatabaseObject[2];

		childObjects[0] = new DatabaseListNode2(this.accessor);
		childObjects[1] = new DatabaseListNode(this.accessor);
		// The property value joins decodedStrings[5], the server name, decodedStrings[6] and one
		// login parameter value, in that order.
		putProperty(decodedStrings[7], decodedStrings[5] + accessor.getSession().getServerName() +
		                               decodedStrings[6] +
				accessor.getSession().getLoginParameters().getParameterValue(decodedStrings[3]));

		boolean supportsDbSpace = DbSpaceChecker.supportsDbSpace(accessor);
		if (supportsDbSpace) {
            // Grows the array by one and copies the existing children, so the two fixed children
            // keep their positions.
            DatabaseObject[] tempChildren = new DatabaseObject[childObjects.length + 1];
            System.arraycopy(childObjects, 0, tempChildren, 0, childObjects.length);
			DatabaseObject dbSpaceNode = DbSpaceNode2.getInstance(accessor);
			tempChildren[childObjects.length] = dbSpaceNode;
			childObjects = tempChildren;
		}

		boolean recoveryAvailable = RecoveryNode.isAvailable(accessor);
		if (recoveryAvailable) {
            DatabaseObject[] tempChildren = new DatabaseObject[childObjects.length + 1];
            System.arraycopy(childObjects, 0, tempChildren, 0, childObjects.length);
			RecoveryNode recoveryNode = new RecoveryNode(accessor);
			// Fills the last slot, which is index 2 when there is no dbspace child and index 3
			// when there is one.
			tempChildren[tempChildren.length - 1] = recoveryNode;
			childObjects = tempChildren;
		}

		putProperty(decodedStrings[2], decodedStrings[4] +
		                               accessor.getSession().getServerName());

		// otherwise the shared action list is left as it is
		if (ProfileWizard.isVersion7Enabled() || ServerStudioUtils.isVersion7FeaturesEnabled()) {
			// The treemap action is added whenever the outer check passes, and the replicate
			// action is added only when version 9 features are also enabled. If the outer check
			// fails, the field keeps whatever list an earlier instance set.
			if (ServerStudioUtils.isVersion9FeaturesEnabled()) {
	            customActions = new StudioAction[]{syncFirstAction, syncSecondAction, openTreemapAction, replicateAction};
			} else {
	            customActions = new StudioAction[]{syncFirstAction, syncSecondAction, openTreemapAction};
			}
		}
    }

    public String getTypeDescription() {
        return decodedStrings[0] ;
    }


    public StudioAction[] getCustomActions() {
        return customActions;
    }

    public boolean allowsChildren() {
        return true;
    }

    public String getCaption() {
        return decodedStrings[1] ;
    }

    public Icon getIcon() {
        return getIcon(0);
    }

    public Icon getIcon(int iconType) {
        if (iconType == 2) {
            return alternateIcon;
        } else {
            return normalIcon;
        }
    }

    /**
     * With wait true, each child loads its own children first, and then the same array is
     * returned. With wait false, the array is returned without touching the children.
     */
    public StudioNode[] getChildren(boolean wait) {
		if (wait) {
			for (int i = 0; i < childObjects.length; i++) {
				childObjects[i].getChildren(true);
			}
		}
        return childObjects;
    }

	/**
	 * Relies on slot 0 always existing, which the constructor ensures; the replicate dialog gets
	 * its nodes from here.
	 */
	public StudioNode[] getFirstChildNodes() {
		return childObjects[0].getChildren(true);
	}

    /**
     * Ignores both arguments and always forces every child to load before returning the same child
     * array.
     */
    public StudioNode[] refresh(StudioNode[] nodes, int childRefreshType) {
        return getChildren(true);
    }

    /**
     * Lists the same six codes as isActionEnabled, so any action this node supports is also
     * enabled.
     */
    public boolean isActionSupported(int actionCode) {
        switch (actionCode) {
            case 130:
            case 132:
            case ACTION_SYNC_SECOND:
            case ACTION_SYNC_FIRST:
            case ACTION_OPEN_TREEMAP:
            case ACTION_REPLICATE:
                return true;
            default:
                return false;
        }
    }

    public boolean isActionEnabled(int actionCode) {
        switch (actionCode) {
            case 130:
            case 132:
            case ACTION_SYNC_SECOND:
            case ACTION_SYNC_FIRST:
            case ACTION_OPEN_TREEMAP:
            case ACTION_REPLICATE:
                return true;
            default:
                return false;
        }
    }

    static Class documentClass;

    /**
     * Only code 132 yields a class, which is loaded once and cached in a static field shared by
     * all instances; every other code returns null.
     */
    public Class getDocumentClass(int actionCode) {
            switch (actionCode) {

                case 132:
                    if (documentClass == null) return documentClass = loadClass(decodedStrings[8] );
                    else return documentClass;
                default:
                    return null;
            }
    }

    /**
     * Returns 1 for each code it handles, even when the refresh is skipped or the replication
     * creates no document. It returns 0 for anything else, including 132, which is served through
     * getDocumentClass instead.
     */
    public int performCustomAction(CustomActionEvent customAction) {
		if (customAction.getActionCode() == ACTION_SYNC_SECOND) {
			syncExpansionSecond(customAction);
			return 1;
        } else if (customAction.getActionCode() == ACTION_SYNC_FIRST) {
			syncExpansionFirst(customAction);
            return 1;
        } else if (customAction.getActionCode() == ACTION_OPEN_TREEMAP) {
            openTreemap();
            return 1;
        } else if (customAction.getActionCode() == 130) {
            if (explorer == null) return 1;
			explorer.refreshTree(treeNode, 0);
			return 1;
        } else if (customAction.getActionCode() == ACTION_REPLICATE) {
            ReplicateDialog replicateDialog = new ReplicateDialog( getFirstChildNodes());
            // The dialog is modal, so the fields and target read below hold their final values
            // once setVisible returns.
            replicateDialog.setModal(true);
            replicateDialog.setVisible(true);
            FieldNode[] fields = replicateDialog.getSelectedFields();
            String target = replicateDialog.getTargetName();
            // A ReplicateDocument is added to the workspace only when at least one field was
            // selected.
            if (fields.length > 0) {
                ReplicateDocument doc = new ReplicateDocument(fields, target, replicateDialog.getOption());
                StudioApplication.getCurrentWorkspace().addDocument(doc);
            }
            return 1;
        } else return 0;
    }

    public int processEvent(NodeEvent nodeEvent) throws Exception {
		// Captures the explorer and tree node before delegating, so the superclass still handles
		// every event, including type 6.
		if (nodeEvent.getEventType() == 6) {
			explorer = nodeEvent.getExplorer();
			treeNode = nodeEvent.getTreeNode();
		}
        return super.processEvent(nodeEvent);
    }

    /**
     * If DbSpaceLookup finds an open document for this accessor and decodedStrings[9], that
     * document is made active and nothing new is created. Otherwise a new ObjectDocumentPanel is
     * added to the workspace, and this node is loaded into it with the value 4.
     */
    private void openTreemap() {
        ObjectDocumentPanel doc = DbSpaceLookup.find(getAccessor(), decodedStrings[9] );
        if (doc != null) {
            StudioApplication.getCurrentWorkspace().setActiveDocument(doc);
            return;
        }
        doc = new ObjectDocumentPanel();
        StudioApplication.getCurrentWorkspace().addDocument(doc);
        doc.loadObject(this, 4);
    }

    /**
     * Reads whether this root node is currently expanded, treating a null tree as not expanded.
     * After the user confirms, it passes that flag to NodeUtils.syncExpansion for the
     * DatabaseListNode2 child in slot 0, using that child's own explorer and tree node.
     */
    private void syncExpansionFirst(CustomActionEvent e) {
        JTree tree = explorer.getTree();
        boolean saveTree;
        saveTree = (tree == null) ? false :
                explorer.getTree().isExpanded(new TreePath(treeNode.getPath()));
        if (NodeDialogs.confirm(2, StudioApplication.getCurrentFrame(),
                childObjects[0], "", 1)) {
            DatabaseListNode2 sgNode = (DatabaseListNode2) childObjects[0];
            NodeUtils.syncExpansion(sgNode.explorer, sgNode, sgNode.treeNode, saveTree);
        }
    }

    /**
     * Follows the same flow as syncExpansionFirst, but acts on the DatabaseListNode child in slot
     * 1 and passes different confirm arguments.
     */
    private void syncExpansionSecond(CustomActionEvent e) {
        JTree tree = explorer.getTree();
        boolean saveTree;
        saveTree = (tree == null) ? false :
                explorer.getTree().isExpanded(new TreePath(treeNode.getPath()));

        if (NodeDialogs.confirm(1, StudioApplication.getCurrentFrame(),
                childObjects[1], "", 0)) {
            DatabaseListNode dbListNode = (DatabaseListNode) childObjects[1];
            NodeUtils.syncExpansion(dbListNode.explorer, dbListNode, dbListNode.treeNode, saveTree);
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so getDocumentClass needs no try block.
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
	// A single char is masked with 69 before the main step; longer strings go to decodeString
	// unchanged.
	if (chars.length <2) {
		if (chars.length == 0) return chars;
		else chars[0] ^= 69;
	}
	return chars;
}
// second step: every char is masked with a key cycling over five values
private static String decodeString(char [] chars){
	int len;
	for(int i = 0;i < (len = chars.length) ? true : false;i++){
		// Keys cycle through 75, 52, 118, 126 and 69 by index modulo 5, so position 7 uses 118.
		// These keys differ from DbSpaceNode's, so a literal from one class's table would not
		// decode the same way in the other.
		switch (i%5){
			case 0: chars[i]=(char)(((int)chars[i]^75)&0xFFFF); break;
			case 1: chars[i]=(char)(((int)chars[i]^52)&0xFFFF); break;
			case 2: chars[i]=(char)(((int)chars[i]^118)&0xFFFF); break;
			case 3: chars[i]=(char)(((int)chars[i]^126)&0xFFFF); break;
			case 4: chars[i]=(char)(((int)chars[i]^69)&0xFFFF); break;
			default: break;
		}
	}
	// Interning makes equal decoded strings share one pooled instance.
	return new String(chars).intern();
}
}
