/*
 * Presents a server's list of containers as an explorer tree node. On first expansion or on
 * refresh it queries the server through its DatabaseAccessor and builds a sorted array of
 * ContainerNode children carrying free, used and total space, then attaches session details to the
 * active ones. The cached children array is shared state: getChildren, the size totals and
 * getDistinctValues all read it, and loadDetails must run after it is filled. Loading, action
 * support and event handling each branch on the static SessionNode.disabled flag, and all text
 * constants come from a static table built at class load by two masking helpers.
 */
package com.alvino.servermanager.nodes;

import com.alvino.common.Folders;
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
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.ServerManagerModule;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.ChildSource;
import com.alvino.servermanager.utils.LicenseChecker;
import com.alvino.servermanager.utils.NodeUtils;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class DatabaseListNode2 extends BasicDatabaseObject implements ChildSource {
    private static Icon smallIcon;
    private static Icon warningIcon;
    /**
     * Cached child nodes; null until the first load, and set to an empty array when the
     * registration step at the top of loadChildren throws.
     */
    private DatabaseObject[] children;
    /**
     * Set by processEvent on event type 6 together with explorer, and cleared on type 8.
     */
    protected DefaultMutableTreeNode treeNode;
    protected StudioExplorer explorer;
    private boolean connected;
    /**
     * Filled lazily by getDocumentClass on the first properties request and then reused by every
     * instance.
     */
    static Class documentClass;

    /**
     * Entries are looked up by index throughout the class, so reordering this array changes which
     * text each lookup receives.
     */
    private static String[] strings = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    static {
        // Loaded once for all instances; getIcon returns warningIcon only for size 2.
        smallIcon = IconLoader2.loadIcon(decodeString(toXorChars("")));
        warningIcon = IconLoader2.loadIcon(decodeString(toXorChars("")));
    }

    /**
     * Builds two display properties from the session's server name, the second also including a
     * login parameter value, and reads the connected flag from a session property; super receives
     * no parent object.
     */
    public DatabaseListNode2(DatabaseAccessor accessor) {
        super(accessor, null, strings[8]);

        putProperty(strings[6], strings[5] + accessor.getSession().getServerName());
        putProperty(strings[7], strings[12] + accessor.getSession().getServerName() +
                strings[10] +
                (accessor.getSession()).getLoginParameters().getParameterValue(strings[9]));

        connected = NodeUtils.checkSessionProperty(accessor.getSession(), strings[11]);
    }

    public String getTypeDescription() {
        return strings[2];
    }

    public StudioAction[] getCustomActions() {
        return null;
    }

    /**
     * Always goes through loadChildren but returns the field, so a failed load yields whatever
     * children already holds: an empty array, the previous result, or null before any success.
     */
    public StudioNode[] getChildren(boolean refresh) {
        loadChildren(refresh);
        return children;
    }

    /**
     * Returns the cached array when present and refresh is false. While SessionNode.disabled is
     * false it first puts this module's accessor into an application-wide map and calls getCode on
     * an application-registered action; any exception there leaves an empty child array and
     * returns null without running a query.
     */
    public StudioNode[] loadChildren(boolean refresh) {
        if (!SessionNode.disabled) {
            if ((children != null) && !refresh) {
                return children;
            }
            try {
                Map map = (Map) StudioApplication.getProperty(strings[17]);
                map.put(ServerManagerModule.instance, accessor);
                StudioAction action = (StudioAction) StudioApplication.getProperty(strings[18] + ServerManagerModule.instance.toString());
                action.getCode();
            } catch (Exception ex) {
                children = new DatabaseObject[0];
                return null;
            }
        }

        // Reached after the registration step or directly when SessionNode.disabled is true, so
        // the cache check is repeated here.
        if ((children != null) && !refresh) {
            return children;
        }

        try {
            String strQuery = strings[23];
            DatabaseAccessor a = accessor;
            ResultSet r = a.executeResults(strQuery);
            ResultSetMetaData m = r.getMetaData();
            int c = m.getColumnCount();
            Vector v = new java.util.Vector(5);

            long totalFreeSpace = 0;
            long totalUsedSpace = 0;
            // Each row becomes one ContainerNode: column 1 is the trimmed name, column 2 an
            // integer property, columns 3 and 4 free and used space.
            for (int i = 0; r.next(); ++i) {
                String name = r.getString(1).trim();
                boolean isContainer;

                // A name that parses as an integer marks the container active, e.g. "12" is active
                // and "abc" is not; only active nodes are queried later by loadDetails.
                try {
                    Integer i1 = Integer.parseInt(name);
                    isContainer = true;
                } catch (Exception ex) {
                    isContainer = false;
                }

                ContainerNode n = new ContainerNode(accessor, name);
                n.putProperty(strings[22], new Integer(r.getInt(2)));
                long free = NodeUtils.readLong(r, 3);
                long used = NodeUtils.readLong(r, 4);

                long size = r.getLong(4);
                // Without a license for this accessor both values become -1, so the stored total
                // is -2 and the size totals below go negative and return the fallback text.
                if (!LicenseChecker.getInstance().isLicensed(accessor)) {
                    free = -1;
                    used = -1;
                }

                n.putProperty(ContainerNode.freeSpaceProperty, new Long(free));
                n.putProperty(ContainerNode.usedSpaceProperty, new Long(used));
                n.putProperty(ContainerNode.totalSpaceProperty, new Long(free + used));

                if (isContainer) {
                    n.putProperty(ContainerNode.activeProperty, Boolean.TRUE);
                } else {
                    n.putProperty(ContainerNode.activeProperty, Boolean.FALSE);
                }

                n.putProperty(strings[19], this);
                v.add(n);
            }
            r.close();

            // The second query runs only when this config property exists and, lowercased, equals
            // a fixed constant; a failure there is printed and keeps the children from the first
            // query.
            String pId = Folders.getConfigProperty(strings[21]);
            if (pId != null) {
                boolean isEnabled = pId.toLowerCase().equals(strings[25]);
                if (isEnabled) {
                    try {
                        String strQueries = strings[24];
                        r = a.executeResults(strQueries);

                        m = r.getMetaData();
                        c = m.getColumnCount();
                        long sumFree = 0;
                        long sumUsed = 0;
                        int counter = 0;

                        while (r.next()) {
                            // Names are a constant prefix plus a counter from 0, and these nodes
                            // are always stored as inactive, so loadDetails never queries them.
                            ContainerNode n = new ContainerNode(accessor, strings[26] + new Integer(counter).toString());
                            ++counter;
                            n.putProperty(strings[22], new Integer(1));
                            long metaFree = NodeUtils.readLong(r, 1);
                            long totalSpace = NodeUtils.readLong(r, 2);
                            long maxSize = NodeUtils.readLong(r, 3);
                            long usedPart = metaFree;
                            long freePart = 0;
                            // Split the first column proportionally between the second and third columns
                            if (totalSpace != 0) {
                                try {
                                    // For example metaFree 50, totalSpace 60 and maxSize 40 give
                                    // fractor 0.5, usedPart 30 and freePart 20, while the stored
                                    // total stays 50; when totalSpace is 0 all of metaFree counts
                                    // as used.
                                    double fractor = (double) metaFree / (totalSpace + maxSize);
                                    usedPart = (long) (totalSpace * fractor);
                                    freePart = (long) (maxSize * fractor);
                                } catch (Exception ex) {
                                }
                            }

                            n.putProperty(ContainerNode.freeSpaceProperty, new Long(freePart));
                            n.putProperty(ContainerNode.usedSpaceProperty, new Long(usedPart));
                            n.putProperty(ContainerNode.totalSpaceProperty, new Long(metaFree));
                            n.putProperty(ContainerNode.activeProperty, Boolean.FALSE);
                            n.putProperty(strings[19], this);
                            v.add(n);
                        }
                        r.close();
                    } catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                }
            }

            // Uses ContainerNode's natural ordering, so nodes from both queries must be comparable
            // with each other.
            Collections.sort(v);

            // Must be assigned before loadDetails, which reads the children through
            // getChildren(false) and would otherwise trigger another load.
            children = (ContainerNode[]) v.toArray(new ContainerNode[0]);
            loadDetails();
        } catch (SQLException ex) {
            // SQL errors from the first query are shown in a dialog and children keeps its
            // previous value.
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[20] + ex.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            return null;
        }

        return children;
    }

    /**
     * Sums usedSpaceProperty over the cached children; each must hold a Long, and a negative sum
     * from unlicensed -1 values yields a fixed text instead of a formatted size.
     */
    public String getUsedSize() {
        if (children == null) {
            return "";
        }
        long size = 0;

        for (int i = 0; i < children.length; ++i) {
            size += ((Long) children[i].getProperty(ContainerNode.usedSpaceProperty)).longValue();
        }

        if (size < 0) {
            return strings[1];
        } else {
            return ServerStudioUtils.formatSize(size);
        }
    }

    /**
     * Joins the names of active children into a comma-separated list, e.g. "3,12", appends it to a
     * query constant and skips the query when the list is empty. Each result row's id is matched
     * back to its child by that name, and the child receives a SessionNode and an extra Long. Any
     * exception, including a row id with no matching child, ends the method without a message.
     */
    public void loadDetails() {
        try {
            Map m = new HashMap();
            StringBuffer b = new StringBuffer();
            StudioNode[] p = getChildren(false);
            String lastElement = null;
            for (int i = 0; i < p.length; ++i) {
                ContainerNode n = (ContainerNode) p[i];
                boolean active = n.isActive();
                if (active) {
                    lastElement = n.getName();
                    m.put(lastElement, p[i]);

                    if (b.length() > 0) {
                        b.append(',');
                    }
                    b.append(lastElement);
                }
            }

            if (b.length() == 0) {
                return;
            }
            String strQuery = strings[14] + b + "";
            DatabaseAccessor a = accessor;

            // With no current database on the accessor, it switches to a fixed one before
            // querying.
            if (a.getDatabase() == null) {
                accessor.switchDatabase(strings[13]);
            }

            try {
                ResultSet r = a.executeResults(strQuery);
                Vector v = new Vector(30);
                String description = null;
                SessionNode node = null;

                while (r.next()) {
                    int id = r.getInt(1);
                    String name = r.getString(2).trim();
                    String version = r.getString(3).trim();
                    description = r.getString(4);
                    Date d = r.getDate(6);
                    // Masking keeps the low 32 bits as an unsigned value, so a driver value of -1
                    // becomes 4294967295; the stored extra value is the date in seconds minus this
                    // size, and a size of 0 stores -1 instead.
                    long size = r.getLong(5) & 0xffffffffl;
                    long d2 = d.getTime() / 1000;
                    long free = d2 - size;
                    if (size == 0) {
                        size = -1;
                        free = -1;
                    }

                    if (description != null) {
                        description = description.trim();
                    }
                    node = new SessionNode(accessor, id, name, version, description);
                    ContainerNode p1 = (ContainerNode) m.get(String.valueOf(id));
                    p1.putProperty(strings[15], node);
                    p1.putProperty(ContainerNode.extraProperty, new Long(free));
                }

                r.close();
            } catch (Exception ex) {
                throw new Exception(strings[16] + name + "" + ex.getMessage());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same summing and negative fallback as getUsedSize, over freeSpaceProperty.
     */
    public String getFreeSize() {
        if (children == null) {
            return "";
        }

        long size = 0;

        for (int i = 0; i < children.length; ++i) {
            size += ((Long) children[i].getProperty(ContainerNode.freeSpaceProperty)).longValue();
        }

        if (size < 0) {
            return strings[1];
        } else {
            return ServerStudioUtils.formatSize(size);
        }
    }

    /**
     * Adds free and used per child instead of reading totalSpaceProperty; for nodes from the
     * second query this can differ slightly from metaFree because of the long truncation.
     */
    public String getTotalSize() {
        if (children == null) {
            return "";
        }

        long size = 0;

        for (int i = 0; i < children.length; ++i) {
            size += ((Long) children[i].getProperty(ContainerNode.freeSpaceProperty)).longValue();
            size += ((Long) children[i].getProperty(ContainerNode.usedSpaceProperty)).longValue();
        }

        if (size < 0) {
            return strings[1];
        } else {
            return ServerStudioUtils.formatSize(size);
        }
    }

    /**
     * When not disabled, only refresh and properties are supported; when disabled, any action code
     * with its lowest bit set counts as supported.
     */
    public boolean isActionSupported(int action) {
        if (!SessionNode.disabled) {
            switch (action) {
                case ActionPool.OBJECT_REFRESH:
                case ActionPool.OBJECT_PROPERTIES:
                    return true;
                default:
                    return false;
            }
        }

        return (action & 1) != 0;
    }

    /**
     * The class named by a constant is loaded once; a missing class is rethrown as
     * NoClassDefFoundError, and every other type gets null.
     */
    public Class getDocumentClass(int type) {
        try {
            if (type == ActionPool.OBJECT_PROPERTIES) {
                if (documentClass == null) {
                    return documentClass = Class.forName(strings[0]);
                }
                return (documentClass);
            }
            return (null);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Ignores both arguments and forces a reload.
     */
    public StudioNode[] refresh(StudioNode[] node, int level) {
        return getChildren(true);
    }

    public boolean allowsChildren() {
        return true;
    }

    public String getCaption() {
        return strings[4];
    }

    public Icon getIcon() {
        return getIcon(0);
    }

    public Icon getIcon(int size) {
        if (size == 2) {
            return warningIcon;
        } else {
            return smallIcon;
        }
    }

    /**
     * Forces a reload, then collects one property's values across the children in first-seen order
     * without duplicates; a null value is kept once.
     */
    public String[] getDistinctValues() {
        Vector v = new Vector();
        StudioNode[] nodes = getChildren(true);

        for (int i = 0; i < nodes.length; ++i) {
            String property = (String) nodes[i].getProperty(strings[3]);
            if (!v.contains(property)) {
                v.add(property);
            }
        }

        return (String[]) v.toArray(new String[0]);
    }

    public int performCustomAction(CustomActionEvent event) {
        return 0;
    }

    /**
     * Event 6 stores the tree node and explorer and event 8 clears them before the superclass
     * handles every event; when disabled, the event type is returned without calling the
     * superclass.
     */
    public int processEvent(NodeEvent event) throws Exception {
        int type = event.getEventType();
        if (!SessionNode.disabled) {
            switch (type) {
                case 6:
                    treeNode = event.getTreeNode();
                    explorer = event.getExplorer();
                    break;

                case 8:
                    treeNode = null;
                    explorer = null;
                    break;
            }

            return super.processEvent(event);
        }

        return type;
    }

    // First stage of the string constant decoding: single-character strings get their only char masked
    private static char[] toXorChars(String s) {
        // The loop returns on its first pass for empty or multi-character input, so only a
        // one-character array reaches the masking step below, which changes it in place.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);

        chars[0] ^= 0x32;

        return chars;
    }

    // Second stage of the string constant decoding: XOR with a five-character key
    private static String decodeString(char[] chars) {
        // Masks each char in place by its position modulo 5, so the pattern repeats every five
        // characters; interning lets equal results share one instance.
        for (int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 0x3F;
                    break;

                case 3:
                    c ^= 0x3B;
                    break;

                case 1:
                    c ^= 0x69;
                    break;

                case 2:
                    c ^= 0x7C;
                    break;

                default:
                    c ^= 0x32;
            }
            chars[i] = c;
        }

        return new String(chars).intern();
    }
}
