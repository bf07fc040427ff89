/*
 * Explorer node for one database server session that builds its children lazily: one
 * ConnectionObjectNode per registered server object type, then one ReportNode per registered
 * report when a session for this accessor supports reports. The built array is cached in children,
 * and refresh delegates to getChildren. Captions, property keys, the type description and the
 * properties document class name come from a static string table built at class load. The document
 * class is loaded once and kept in a static field, and much of the behavior branches on the static
 * SessionNode.disabled flag.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.sqlexplorer.report.Report;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.Icon;

public class ServerNode extends BasicDatabaseObject {
    /**
     * Cached child array; null until getChildren has built it.
     */
    DatabaseObject[] children = null;
    private static Icon defaultIcon;
    private static Icon alternateIcon;

    static {
        // Both icons are loaded once at class load and shared by every instance.
        defaultIcon = com.alvino.servermanager.IconLoader2.load(unscramble(scramble("")));
        alternateIcon = com.alvino.servermanager.IconLoader2.load(unscramble(scramble("")));
    }

    public ServerNode(com.alvino.ifxstudio.api.db.DatabaseAccessor accessor) {
        super(accessor, "", "");
        // Both properties are concatenated strings built at construction from the session's server
        // name and one login parameter, so later session changes don't alter them.
        putProperty(strings[3], strings[2] + accessor.getSession().getServerName() + strings[5] + accessor.getSession().getLoginParameters().getParameterValue(strings[0]));
        putProperty(strings[1], strings[4] + accessor.getSession().getServerName());
    }
    public String getTypeDescription() {
        return strings[10];
    }
    public String getSpecification() {
        return getTypeDescription();
    }
    public Icon getIcon() {
        return getIcon(0);
    }

    /**
     * Index 2 selects the alternate icon; any other index, including the 0 used by getIcon(),
     * gives the default.
     */
    public Icon getIcon(int icon) {
        if (icon == 2) {
            return alternateIcon;
        } else {
            return defaultIcon;
        }
    }


    /**
     * The recursive argument is not read.
     */
    public StudioNode[] getChildren(boolean recursive) {
        boolean show_disabled = com.alvino.servermanager.nodes.SessionNode.disabled;
        Object accessors = children;
        if (!show_disabled) {
            if (children != null) {
                return children;
            }
            // Application property holding a Map; the module instance is registered in it against
            // this node's accessor before any children are built.
            Object objs = StudioApplication.getProperty(strings[6]);
            accessors = objs;
        }
        ((Map) (accessors)).put(com.alvino.servermanager.ServerManagerModule.instance, accessor);
        // Module action looked up by a key ending in the module instance's string form; a null
        // action or a throwing getCode makes getChildren return null with children left unset.
        StudioAction moduleAction = (StudioAction) StudioApplication.getProperty(strings[7] + com.alvino.servermanager.ServerManagerModule.instance.toString());
        try {
            moduleAction.getCode();
        } catch (Exception ex) {
            return null;
        }
        java.util.List reports = new ArrayList();
        Object types = com.alvino.servermanager.utils.ServerTypeRegistry.getTypes();
        // A new session is created only to test the REPORTS feature; without it, reports stays an
        // empty list and no ReportNode is added.
        if (com.alvino.sqlexplorer.model.DatabaseSessionFactory.createSession(accessor, false).supportsFeature(com.alvino.sqlexplorer.model.SessionFeatures.REPORTS)) {
            reports = com.alvino.sqlexplorer.report.ReportRegistry.getInstance().getReports();
        }
        // A null type list gives null rather than an empty array.
        if (types == null) {
            return null;
        }
        // Sized as types plus reports: 3 types and 2 reports give 5 slots, 0 to 2 for connection
        // nodes and 3 to 4 for report nodes.
        children = new DatabaseObject[((Object[]) (types)).length + reports.size()];
        int i2 = 0;
        while (i2 < ((Object[]) (types)).length) {
            children[i2] = new ConnectionObjectNode(accessor, (com.alvino.servermanager.utils.ObjectDefinition) ((Object[]) (types))[i2]);
            i2++;
            if (show_disabled) {
                break;
            }
        }

        for (i2 = ((Object[]) (types)).length; i2 < children.length; i2++) {
            if (show_disabled) {
                break;
            }
            // Subtracting the type count maps the slot back into the report list; with 3 types,
            // slot 3 reads report 0.
            children[i2] = new ReportNode(accessor, (Report) reports.get(i2 - ((Object[]) (types)).length));
        }

        return ((children));
    }

    /**
     * The incoming node array and index are not used.
     */
    public StudioNode[] refresh(StudioNode studionode[], int i) {
        return getChildren(true);
    }

    public boolean allowsChildren() {
        return true;
    }

    public String getCaption() {
        return strings[9];
    }

    /**
     * With the flag false, only refresh and properties return true; any other code is set to 0, so
     * the final test gives false. With the flag true, the result is the low bit of the code
     * itself.
     */
    public boolean isActionSupported(int actionCode) {
        boolean show_disabled = com.alvino.servermanager.nodes.SessionNode.disabled;
        if (!show_disabled) {
            switch (actionCode) {
                case ActionPool.OBJECT_REFRESH:
                case ActionPool.OBJECT_PROPERTIES:
                    return true;
                default:
                    actionCode = 0;
                    break;
            }
        }
        return (actionCode & 1) != 0;
    }

    /**
     * Only OBJECT_PROPERTIES has a document class; any other type returns null.
     */
    public Class getDocumentClass(int type) {
        boolean show_disabled = com.alvino.servermanager.nodes.SessionNode.disabled;
        if (type == ActionPool.OBJECT_PROPERTIES) {
            Object the_class = ServerNode.documentClass;
            if (!show_disabled) {
                if (the_class == null) {
                    // Loaded on first request and stored in the static field, so all ServerNodes
                    // share one lookup.
                    the_class = loadClass(strings[8]);
                    ServerNode.documentClass = (Class) the_class;
                } else {
                    the_class = ServerNode.documentClass;
                }
            }
            return (Class) the_class;
        } else {
            return null;
        }
    }
    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as an Error carrying the original message, not as a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static Class documentClass = null;

    // First decoding pass: a one-character literal has its character flipped
    private static char[] scramble(String str) {
        char buffer[] = str.toCharArray();
        int length;
        do {
            length = buffer.length;
            // Any length other than one returns the buffer unchanged; the loop body runs once,
            // since a zero length has already returned.
            if (length >= 2 || length == 0) {
                return buffer;
            }
        } while (length == 0);
        buffer[0] ^= 0x7c;
        return buffer;
    }

    // Second decoding pass: XOR every character with a five-value key cycle
    private static String unscramble(char buffer[]) {
        int i = 0;
        while (i < buffer.length) {
            // The key depends on position modulo 5: remainders 0 to 4 use 38, 12, 96, 37 and 124,
            // so position 7 uses 96.
            buffer[i] = (char) (buffer[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 124 : 37 : 96 : 12 : 38));
            i++;
        }

        // Interned, so equal results share one String instance.
        return (new String(buffer)).intern();
    }

    /**
     * Read by fixed index throughout the class; all eleven entries, 0 to 10, are used.
     */
    private static String strings[] = {
        unscramble(scramble(""))
        , unscramble(scramble(""))
        , unscramble(scramble(""))
        , unscramble(scramble(""))
        , unscramble(scramble(""))
        , unscramble(scramble(""))
        , unscramble(scramble(""))
        , unscramble(scramble(""))
        , unscramble(scramble(""))
        , unscramble(scramble(""))
        , unscramble(scramble(""))
    };

}
