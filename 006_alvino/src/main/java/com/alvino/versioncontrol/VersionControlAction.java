/*
 * Runs version-control commands against a server connection: checking objects in, submitting a new
 * version, and creating connection tasks for queries. Each command fills a SecureProperties map
 * whose keys and texts come from a message table built when the class loads. It then makes sure
 * the connection is live through checkConnection and hands the map to the ServerConnection. Most
 * branches run only when ConfigFlags.mode is 0, and in other modes the loops stop after their
 * first pass. The constructor registers each instance with the event dispatcher, and onEvent
 * passes incoming events on to the stored listeners.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.explorer.group.ObjectFolder;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;
import com.alvino.monitor.ServerConnection;
import com.alvino.monitor.AppContext;
import com.alvino.monitor.Messages;
import com.alvino.monitor.ListEntry;
import com.alvino.sentinel.SecureProperties;
import com.alvino.versioncontrol.events.EventDispatcher;
import com.alvino.versioncontrol.events.EventListener;
import com.alvino.versioncontrol.events.VersionEvent;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class VersionControlAction extends ConfigFlags implements EventListener,
        Comparable {

    static {
        // Fills the message table once at class load. The commands below read property keys and
        // dialog texts by index, so the order of entries must stay fixed.
        messages = new String[] {
                // 0
                decodeString(decodeChars("")),
                // 1
                decodeString(decodeChars("")),
                // 2
                decodeString(decodeChars("")),
                // 3
                decodeString(decodeChars("")),
                // 4
                decodeString(decodeChars("")),
                // 5
                decodeString(decodeChars("")),
                // 6
                decodeString(decodeChars("")),
                // 7
                decodeString(decodeChars("")),
                // 8
                decodeString(decodeChars("")),
                // 9
                decodeString(decodeChars("")),
                // 10
                decodeString(decodeChars("")),
                // 11
                decodeString(decodeChars("")),
                // 12
                decodeString(decodeChars("")),
                // 13
                decodeString(decodeChars("")),
                // 14
                decodeString(decodeChars("")) };

        // Pattern given to MessageFormat by formatConnectionError, with the connection's display
        // name as its only argument.
        messageFormat = decodeString(decodeChars(""));
    }

    private static String[] messages;

    // First decoding stage: only inputs shorter than two chars get their first char flipped
    private static final char[] decodeChars(String str) {
        char[] block = str.toCharArray();
        do {
            if (block.length >= 2 || block.length == 0) {
                return block;
            }
        } while (block.length == 0);
        block[0] ^= 43;
        return block;
    }

    /**
     * XORs each char with a key that repeats every five positions, then interns the result so that
     * equal texts share one String.
     */
    private static final String decodeString(char[] block) {
        int i = 0;
        while (i < block.length) {
            int keyChar = (i % 5) == 0 ? 55
                    : (i % 5) == 1 ? 11
                            : (i % 5) == 2 ? 105
                                    : (i % 5) == 3 ? 123
                                            : 43;
            block[i] ^= keyChar;
            i++;
        }
        String string = (new String(block)).intern();
        return string;
    }

    public static String messageFormat;

    /**
     * Registration happens in the constructor, so onEvent can receive version events as soon as an
     * instance exists.
     */
    public VersionControlAction() {
        EventDispatcher.getInstance().addListener(this);
    }

    /**
     * Determines if the version control service is available
     * 
     * @return Always true
     */
    public boolean isAvailable() throws SQLException {
        return true;
    }

    /**
     * Checks in a single version control object
     * 
     * @param object
     *            Database object
     * @param parent
     *            Parent
     */
    public void checkIn(DatabaseAccessor accessor, VCDatabaseObject object,
            VCDatabaseObject parent) {
        // Delegates to the array form through a one-element array. Any exception is shown in an
        // error dialog, with messages[1] before its message, instead of being passed on to the
        // caller.
        try {
            VCDatabaseObject[] objects = { object };
            checkIn(accessor, objects, parent);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                    messages[1] + e.getMessage(), StudioApplication.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    public void checkConnection(ServerConnection session,
            String connectionId) throws SQLException {

        // In mode 0, a null session is rejected with messages[14] before isConnected is called on
        // it.
        if (ConfigFlags.mode == 0) {
            if (session == null)
                throw new SQLException(messages[14]);
        }

        boolean bIsOkay = session.isConnected();
        if (ConfigFlags.mode == 0) {
            if (bIsOkay)
                return;
        }
        // If the id names a known server, the shared Messages instance connects it and, in mode 0,
        // nothing more is done; otherwise session.connect() is called. Failures here are caught,
        // so callers check isConnected themselves afterwards.
        try {
            if (ConfigFlags.mode == 0) {
                bIsOkay = Messages.getInstance().isKnownServer(connectionId);
            }
            if (bIsOkay) {
                Messages.getInstance().connect(connectionId);
                if (ConfigFlags.mode == 0)
                    return;
            }

            session.connect();
        } catch (Exception ex) {
            new SQLException(ex.getMessage());
        }
    }

    boolean isLibraryActive() {
        // The library is asked through invokeMethod(2, ...) whether it is active. A missing
        // library, a null answer or any exception all count as inactive.
        ExtensionLibrary library = ExtensionManager
                .getLibrary(messages[0]);

        if (ConfigFlags.mode == 0) {
            if (library == null)
                return false;
        }

        boolean flag = false;
        try {
            Boolean bValue = (Boolean) library.invokeMethod(2,
                    new Object[] { flag }, this);

            if (ConfigFlags.mode == 0) {
                if (bValue == null)
                    return false;
            }

            return bValue.booleanValue();
        } catch (Exception ex) {
            return false;
        }
    }

    private String describeObjects(DatabaseObject[] objects) {
        // Static delegate method
        return com.alvino.monitor.diff.DiffHelper.describe(objects);
    }

    public void submitChange(DatabaseAccessor[] accessors,
            DatabaseObject[] collatedObjects, String name, String comment,
            int type) throws Exception {

        // In mode 0, an inactive library stops the submission before any property is built or any
        // connection is touched.
        boolean active = isLibraryActive();
        if (ConfigFlags.mode == 0) {
            if (!active) {
                throw new Exception(messages[6]);
            }
        }

        // A negative type is derived from the selected objects
        if (type >= 0) {
            type = (short) type;
        } else if (collatedObjects == null || collatedObjects.length == 0
                || collatedObjects[0].getType() == 11
                || collatedObjects[0] instanceof ObjectFolder) {
            // Example: a negative type with no objects, a type-11 first object or a folder gives
            // 0; exactly one object of type 10 gives 2; any other selection gives 1.
            type = 0;
        } else if (collatedObjects.length == 1
                && collatedObjects[0].getType() == 10) {
            type = 2;
        } else {
            type = 1;
        }

        String connectionId = AppContext.getConnectionId(accessors[0]);
        SecureProperties prop;

        StringBuffer buff = new StringBuffer();

        Vector instances = new Vector();

        // Example: two accessors on databases a and b give the list "a,b". In modes other than 0,
        // only the first accessor is recorded and the list stays empty.
        for (int i = 0; i < accessors.length; i++) {
            AccessorEntry ch = new AccessorEntry();

            ch.accessor = accessors[i];

            instances.add(ch);

            if (ConfigFlags.mode == 0) {
                if (buff.length() > 0)
                    buff.append(',');
                buff.append(accessors[i].getDatabase());
            }

            if (ConfigFlags.mode != 0)
                break;
        }

        // accessors must contain at least one entry, because index 0 supplies both the connection
        // id and this property map.
        prop = Messages.getInstance().createProperties(accessors[0], connectionId, false);

        if (ConfigFlags.mode == 0) {
            // Type 0 stores the database list under key messages[10]. Type 1 stores the first
            // object's database under the same key, together with a description of all the objects
            // under messages[11].
            if (type == 0)
                prop.put(messages[10], buff.toString());
        }

        // Type 2 maps to messages[8] as the value for key messages[5], and every other type maps
        // to messages[13].
        int onlyVersion = (type == 2) ? 1 : 0;

        if (ConfigFlags.mode == 0) {
            if (type == 1) {
                if (collatedObjects != null) {
                    prop.put(messages[11],
                            describeObjects(collatedObjects));
                    prop.put(messages[10],
                            collatedObjects[0].getAccessor()
                                    .getDatabase());
                }
            }
        }

        prop.put(messages[5], (onlyVersion != 0) ? messages[8]
                : messages[13]);
        prop.put(messages[12], name);
        prop.put(messages[4], comment);

        Messages session = Messages.getInstance();

        ServerConnection connection = session
                .getConnection(connectionId);

        ListEntry info = Messages.getInstance().getEntry(connectionId);

        boolean bIsConnected = info.isConnected();

        // The checks run in order: the connection entry must report connected, its server version
        // must be at least 950, and only then is the session connected and verified. For example,
        // a server version of 940 fails with VersionException before any connect attempt.
        if (!bIsConnected)
            throw new Exception(messages[9]);

        if (info.getServerVersion() < 950)
            throw new VersionException(messages[7]);

        checkConnection(connection, connectionId);

        if (!connection.isConnected()) {
            throw new SQLException(formatConnectionError(connectionId), "");
        }

        connection.submitVersion(prop);
    }

    public LoadTask getConnectionTask(DatabaseAccessor accessor) {
        // The accessor is resolved to its connection id, and a new task is returned for that id on
        // each call.
        String connectionId = AppContext.getConnectionId(accessor);
        return new ConnectionTask(connectionId);
    }

    private String formatConnectionError(String connectionId) {
        // Fills the pattern with the entry's display name. If looking up the entry or its name
        // throws, the raw connection id is used instead.
        MessageFormat format = new MessageFormat(
                messageFormat);
        String connectName;
        try {
            ListEntry info = Messages.getInstance().getEntry(connectionId);
            connectName = info.getName();

        } catch (Exception ex) {
            connectName = connectionId;
        }

        return format.format(new String[] { connectName });
    }

    /**
     * Checks in an array of objects
     * 
     * @param collatedObjects
     *            The objects that are to be checked-in
     * @param parent
     *            The parent in the tree
     */
    public void checkIn(DatabaseAccessor accessor,
            VCDatabaseObject[] collatedObjects, VCDatabaseObject parent)
            throws Exception {
        // Connect to the target database
        String connectionId = AppContext.getConnectionId(accessor);
        // Unlike submitChange, this command starts from an empty property map rather than one
        // built by the Messages instance.
        SecureProperties prop = new SecureProperties();
        Messages session = Messages.getInstance();

        ServerConnection connection = session.getConnection(connectionId);

        // The explicit isConnected check is needed because checkConnection swallows connect
        // failures.
        checkConnection(connection, connectionId);

        if (!connection.isConnected()) {
            throw new SQLException(formatConnectionError(connectionId), "");
        }

        ListEntry info = Messages.getInstance().getEntry(connectionId);

        if (ConfigFlags.mode == 0) {
            // Servers at version 7152 or below get one check-in request per object. Each request
            // reuses the same map, with the object's id under key messages[3] and its caption
            // under messages[4]. For example, three objects cause three submitCheckIn calls, then
            // one success dialog and one tree update.
            if (info.getServerVersion() <= 7152) {
                for (int i = 0; i < collatedObjects.length; i++) {
                    prop.put(messages[3],
                            String.valueOf(collatedObjects[i]
                                    .getVersionControlId()));
                    prop.put(messages[4],
                            collatedObjects[i].getCaption());
                    connection.submitCheckIn(prop);

                    if (ConfigFlags.mode != 0)
                        return;
                }
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                        messages[2],
                        StudioApplication.getTitle(),
                        JOptionPane.INFORMATION_MESSAGE);

                removeFromTree(collatedObjects, parent);
                return;
            }

            // Newer servers take all version ids in a single command
            prop.put(messages[3], joinVersionIds(collatedObjects));
        }
        // In mode 0 the map holds every id as one comma-joined value; in other modes it is sent
        // empty.
        connection.submitCheckIn(prop);

        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                messages[2], StudioApplication.getTitle(),
                JOptionPane.INFORMATION_MESSAGE);

        // If submitCheckIn throws, the success dialog and the tree update are both skipped.
        removeFromTree(collatedObjects, parent);
    }

    private void removeFromTree(VCDatabaseObject[] collatedObjects,
            VCDatabaseObject parent) {
        // Remove the objects from the treeview
        if (ConfigFlags.mode == 0) {
            if (parent == null)
                return;
        }

        // Rebuilds the parent's child list without the checked-in objects, matching them through
        // List.contains (equals), then asks the tree to redraw asynchronously. If getChildren
        // returns null, the parent is given an empty child array.
        StudioNode[] children = parent.getChildren(false);
        LinkedList nodeList = new LinkedList();
        List processedNodes = Arrays.asList(collatedObjects);
        boolean containsNode = false;

        if (ConfigFlags.mode == 0) {
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    containsNode = processedNodes.contains(children[i]);
                    if (ConfigFlags.mode == 0) {
                        if (!containsNode)
                            nodeList.add(children[i]);
                    }
                    if (ConfigFlags.mode != 0)
                        return;
                }
            }

            children = (StudioNode[]) nodeList
                    .toArray(new StudioNode[nodeList.size()]);
            parent.setChildren(children);
            parent.redisplayTreeAsync();
        }
    }

    private Object joinVersionIds(VCDatabaseObject[] collatedObjects) {
        // Example: ids 4, 7 and 9 give "4,7,9". In modes other than 0, only the first id is
        // written.
        StringBuffer buff = new StringBuffer();

        for (int i = 0; i < collatedObjects.length; i++) {
            if (i > 0)
                buff.append(',');
            buff.append(collatedObjects[i].getVersionControlId());
            if (ConfigFlags.mode != 0)
                break;
        }

        return buff.toString();
    }

    public LoadTask getSessionTask(String accessorKey) {
        // The key is used directly as the connection id, with no accessor lookup.
        return new ConnectionTask(accessorKey);
    }

    public ResultSet queryResults(String query, String connectionId)
            throws SQLException {
        // Each call creates a new session task and accessor. The returned ResultSet is not closed
        // here.
        LoadTask session = getSessionTask(connectionId);
        return session.createAccessor().executeResults(query);
    }

    public void onEvent(VersionEvent event) {
        // Passes events from the shared dispatcher on to this object's own listeners.
        fireEvent(event);
    }

    protected void fireEvent(VersionEvent event) {

        // Every element of listeners must be a VersionControlListener, or the cast throws. In
        // modes other than 0, only the first listener is called.
        for (int i = 0; i < listeners.size(); i++) {
            VersionControlListener listener = (VersionControlListener) listeners
                    .elementAt(i);
            listener.handleEvent(event);

            if (ConfigFlags.mode != 0)
                break;
        }
    }

    public int compareTo(Object o) {
        // A null argument sorts after this object; otherwise the order follows the difference of
        // the two hash codes.
        if (o == null)
            return -1;

        return hashCode() - o.hashCode();
    }
}
