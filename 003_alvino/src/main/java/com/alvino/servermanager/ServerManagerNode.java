/*
 * Explorer tree node for a server-level object. It builds its children by running a query through
 * its database accessor, merges rows that share a name into one ItemNode, and caches the sorted
 * result in children. It offers five custom actions from a static array shared by all instances.
 * performCustomAction shows a message for two action codes and, for three others, loads the node
 * into the workspace properties document in different modes. processEvent records the explorer and
 * tree node the node is shown in. Texts, icon paths and the query all come from the messages
 * table, which is built when the class loads.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

public class ServerManagerNode extends BasicDatabaseObject {

    /**
     * Cache filled by getChildren; null until the first load, and set to an empty array whenever a
     * load fails.
     */
    StudioNode [] children;
    /**
     * This field and treeNode are set by processEvent for event type 6 and stay null before that
     * event.
     */
    StudioExplorer explorer = null;
    DefaultMutableTreeNode treeNode;

    /**
     * Read by position. With 23 entries, every index used below is under the length, so each "%
     * messages.length" leaves the index unchanged; for example, 8 % 23 = 8.
     */
    private static String [] messages = {
     /* 00 */    unscrambleString(scrambleChars("")),
     /* 01 */    unscrambleString(scrambleChars("")),
     /* 02 */    unscrambleString(scrambleChars("")),
     /* 03 */    unscrambleString(scrambleChars("")),
     /* 04 */    unscrambleString(scrambleChars("")),
     /* 05 */    unscrambleString(scrambleChars("")),
     /* 06 */    unscrambleString(scrambleChars("")),
     /* 07 */    unscrambleString(scrambleChars("")),
     /* 08 */    unscrambleString(scrambleChars("")),
     /* 09 */    unscrambleString(scrambleChars("")),
     /* 10 */    unscrambleString(scrambleChars("")),
     /* 11 */    unscrambleString(scrambleChars("")),
     /* 12 */    unscrambleString(scrambleChars("")),
     /* 13 */    unscrambleString(scrambleChars("")),
     /* 14 */    unscrambleString(scrambleChars("")),
     /* 15 */    unscrambleString(scrambleChars("")),
     /* 16 */    unscrambleString(scrambleChars("")),
     /* 17 */    unscrambleString(scrambleChars("")),
     /* 18 */    unscrambleString(scrambleChars("")),
     /* 19 */    unscrambleString(scrambleChars("")),
     /* 20 */    unscrambleString(scrambleChars("")),
     /* 21 */    unscrambleString(scrambleChars("")),
     /* 22 */    unscrambleString(scrambleChars(""))
    };

    private static Icon icon = IconLoader2.loadIcon(unscrambleString(scrambleChars("")));
    private static Icon expandedIcon = IconLoader2.loadIcon(unscrambleString(scrambleChars("")));
    static final Icon defaultIcon = IconLoader.getIcon(unscrambleString(scrambleChars("")));
    /**
     * Custom action codes; isActionSupported, isActionEnabled and performCustomAction branch on
     * these values.
     */
    static final int ACTION_PRIMARY = 8312;
    static final int ACTION_SECONDARY = 8313;
    static final int ACTION_TERTIARY = 8314;
    static final int ACTION_QUATERNARY = 8315;
    static final int ACTION_QUINARY = 8316;
    /**
     * Each action is created once and shared by every node; only openAction and propertiesAction
     * carry icons, and the last three pass the same messages[14] text.
     */
    private static StudioAction openAction = new StudioAction(ACTION_PRIMARY, messages[10], messages[9], messages[13], defaultIcon, (KeyStroke) null);
    private static StudioAction propertiesAction = new StudioAction(ACTION_SECONDARY, messages[20], messages[19], messages[11], IconLoader.getIcon(messages[18]), (KeyStroke) null);
    private static StudioAction loadAction = new StudioAction(ACTION_QUINARY, messages[15], messages[12], messages[14], (Icon) null, (KeyStroke) null);
    private static StudioAction saveAction = new StudioAction(ACTION_TERTIARY, messages[17], messages[16], messages[14], (Icon) null, (KeyStroke) null);
    private static StudioAction deleteAction = new StudioAction(ACTION_QUATERNARY, messages[22], messages[21], messages[14], (Icon) null, (KeyStroke) null);

    /**
     * getCustomActions returns this order: primary, quinary, tertiary, quaternary, then secondary
     * code.
     */
    private static StudioAction[] customActions = new StudioAction[] {
    		openAction, loadAction, saveAction, deleteAction, propertiesAction
    };

    /**
     * Set on first use by getDocumentClass and shared by all instances after that.
     */
    static Class documentClass = null;

    public ServerManagerNode(DatabaseAccessor accessor) {
        super(accessor, "", "");
        // Stores a property keyed by messages[2] whose value is messages[3] followed by the
        // session's server name.
        putProperty(messages[2 % messages.length], messages[3 % messages.length] + accessor.getSession().getServerName());
    }

    public String getTypeDescription() {
        return messages[1 % messages.length];
    }

    public String getSpecification() {
        return getTypeDescription();
    }

    public StudioAction[] getCustomActions() {
        return customActions;
    }

    public Icon getIcon() {
        return getIcon(0);
    }

    /**
     * Type 2 returns the expanded icon; any other value, including the 0 passed by getIcon(),
     * returns the normal icon.
     */
    public Icon getIcon(int type) {
        if (type == 2) {
            return expandedIcon;
        } else {
            return icon;
        }
    }

    public StudioNode[] getChildren(boolean refresh) {
        // Returns the cache unless a refresh is asked for or nothing has been loaded yet.
        if (children != null && !refresh) {
            return children;
        }
        try {
            // Puts this module's accessor into a map held as an application property, then looks
            // up an action stored under messages[7] plus the module instance and calls getCode on
            // it. An exception here, such as a NullPointerException for a missing property or a
            // ClassCastException for a wrong type, empties the children and returns null without
            // running the query.
            Map nodeCache = (Map) StudioApplication.getProperty(messages[8 % messages.length]);
            nodeCache.put(ServerManagerModule.instance, accessor);
            ((StudioAction) StudioApplication.getProperty(messages[7 % messages.length] + ServerManagerModule.instance.toString())).getCode();
        } catch (Exception e) {
            children = new StudioNode[0];
            return null;
        }
        String query = messages[6 % messages.length];
        // Keyed by the name in column 2, so rows with the same name collapse into one node.
        Map nodeMap = new HashMap();
        ResultSet rset = null;
        try {
            rset = accessor.executeResults(query);
            while (rset.next()) {
                String nodeName = rset.getString(2);
                ItemNode node = (ItemNode) nodeMap.get(nodeName);
                if (node == null) {
                    // The first row for a name builds an ItemNode from columns 1, 4, 3 and 5, in
                    // that argument order.
                    nodeMap.put(nodeName, new ItemNode(nodeName, accessor, rset.getInt(1), rset.getDouble(4), rset.getDouble(3), rset.getInt(5), this));
                } else {
                    // A repeated name builds a fresh node and merges into it first the stored node
                    // and then a node from the current row, then replaces the map entry. With
                    // three rows of one name, the third merge receives the result of the first
                    // two.
                    ItemNode newNode = new ItemNode(nodeName, accessor, this);
                    newNode.mergeFrom((ItemNode)nodeMap.get(nodeName));
                    newNode.mergeFrom(new ItemNode(nodeName, accessor, rset.getInt(1), rset.getDouble(4), rset.getDouble(3), rset.getInt(5), this));
                    nodeMap.put(nodeName, newNode);
                }
            }
            rset.close();
        } catch (SQLException se) {
            // A query failure is printed to standard output and, like the check above, leaves an
            // empty children array while returning null.
            System.out.println(se.getMessage());
            children = new StudioNode[0];
            return null;
        } finally {
            try {
                // On the normal path the result set was already closed above; any error from this
                // second close is ignored.
                if (rset != null) {
                    rset.close();
                }
            } catch (Exception e) {
            }
        }
        // The map's order is unspecified, so the array is sorted by the nodes' natural ordering
        // before it is cached and returned.
        children = (DatabaseObject[]) nodeMap.values().toArray(new DatabaseObject[0]);
        Arrays.sort(children);
        return children;
    }

    /**
     * Ignores both arguments and always reloads from the database.
     */
    public StudioNode[] refresh(StudioNode [] nodes, int version) {
        return getChildren(true);
    }

    public boolean allowsChildren() {
        return true;
    }

    public String getCaption() {
        return messages[1 % messages.length];
    }

    public boolean isActionSupported(int actionCode) {
        // Four custom codes plus the pool's refresh and properties codes return true; every other
        // code, ACTION_SECONDARY included, returns false.
        switch (actionCode) {
            case ACTION_PRIMARY:
            case ACTION_TERTIARY:
            case ACTION_QUATERNARY:
            case ACTION_QUINARY:
            case ActionPool.OBJECT_REFRESH:
            case ActionPool.OBJECT_PROPERTIES:
                return true;
            default:
                return false;
        }
    }

    public boolean isActionEnabled(int actionCode) {
        // Lists the same codes as isActionSupported, so each supported code is also always
        // enabled.
        switch (actionCode) {
            case ACTION_PRIMARY:
            case ACTION_TERTIARY:
            case ACTION_QUATERNARY:
            case ACTION_QUINARY:
            case ActionPool.OBJECT_REFRESH:
            case ActionPool.OBJECT_PROPERTIES:
                return true;
            default:
                return false;
        }
    }

    public Vector getVisibleChildren() {
        // Loads on first use; getChildren assigns children on every path that returns normally, so
        // the loop below sees a non-null array.
        if (children == null) {
            getChildren(true);
        }
        Vector allChildren = new Vector();
        // Each child is cast to ItemNode, and a group node is replaced by its members, so the
        // result is one flat list.
        for (int i = 0; i < children.length; i++) {
            ItemNode child = (ItemNode)children[i];
            if (child.group) {
                allChildren.addAll(child.members);
            } else {
                allChildren.add(child);
            }
        }
        // Sorting the combined list places group members among the ungrouped nodes by natural
        // order.
        Collections.sort(allChildren);
        return allChildren;
    }

    public Class getDocumentClass(int actionCode) {
        // Only the properties action code has a document class; every other code returns null.
        if (actionCode == ActionPool.OBJECT_PROPERTIES) {
            if (documentClass == null) {
                documentClass = loadClass(messages[0 % messages.length]);
            }
            return documentClass;
        }
        return null;
    }

    public int performCustomAction(CustomActionEvent event) {
        // Returns 1 when one of the handled codes matched and 0 otherwise.
        int res = 0;
        if (event.getActionCode() == ACTION_PRIMARY || event.getActionCode() == ACTION_SECONDARY) {
            // The primary and secondary codes only show an information dialog with messages[5].
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), messages[5 % messages.length], StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            res = 1;
        } else if (event.getActionCode() == ACTION_TERTIARY) {
            try {
                // Loads this node into the properties document in mode 1 and makes that document
                // active. The quinary branch uses mode 0 and the quaternary branch mode 2, and a
                // failure in any of them is shown as messages[4] followed by the exception
                // message.
                StudioApplication.getCurrentWorkspace().getPropertiesDocument().loadObject(this, 1);
                StudioApplication.getCurrentWorkspace().setActiveDocument(StudioApplication.getCurrentWorkspace().getPropertiesDocument());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), messages[4 % messages.length] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
            res = 1;
        } else if (event.getActionCode() == ACTION_QUINARY) {
            try {
                StudioApplication.getCurrentWorkspace().getPropertiesDocument().loadObject(this, 0);
                StudioApplication.getCurrentWorkspace().setActiveDocument(StudioApplication.getCurrentWorkspace().getPropertiesDocument());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), messages[4 % messages.length] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
            res = 1;
        } else if (event.getActionCode() == ACTION_QUATERNARY) {
            try {
                StudioApplication.getCurrentWorkspace().getPropertiesDocument().loadObject(this, 2);
                StudioApplication.getCurrentWorkspace().setActiveDocument(StudioApplication.getCurrentWorkspace().getPropertiesDocument());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), messages[4 % messages.length] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
            res = 1;
        }
        return res;
    }

    public int processEvent(NodeEvent event) throws Exception {
        // For event type 6, the explorer and tree node are taken from the event and kept; every
        // event, that one included, is still passed to the superclass.
        if (event.getEventType() == 6) {
            explorer = event.getExplorer();
            treeNode = event.getTreeNode();
        }
        return super.processEvent(event);
    }

    static Class loadClass(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try {
            // Class.forName loads through the caller's class loader and initializes the class.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turning the checked exception into an Error lets callers such as getDocumentClass do
            // without a throws clause.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    // First step of decoding an obfuscated string constant.
    private static char[] scrambleChars(String input) {
        // Only an input of exactly one character is changed here, by an XOR with 0x32; input of
        // any other length passes through untouched.
        char [] caps = input.toCharArray();
        if (caps.length == 1) {
            caps[0] ^= 0x32;
        }
        return caps;
    }

    // Second step of decoding an obfuscated string constant.
    private static String unscrambleString(char[] input) {
        // Works in place, so the array passed in is overwritten. The position-based keys repeat
        // every five characters; index 6, for example, uses 6 % 5 = 1 and so key 29.
        char [] caps = input;
        for (int i = 0, length = input.length; i < length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 50;
                    break;
            }
            caps[i] = (char) (caps[i] ^ key);
        }
        // Builds the String from the modified array and interns it, so equal results share one
        // instance.
        return new String(input).intern();
    }


}
