/*
 * Wraps a routine object of type 3 for saving to and restoring from XML, sending icon, action,
 * description and document queries to a delegate DatabaseObject. Type-1 syntax is taken from a
 * cached string when present and from the delegate otherwise. writeXml records name, owner,
 * database, ID, properties and syntax as inline text or as a string-table index. readXml restores
 * them and then recreates the delegate via InformixObjectFactory. Unlike the procedure variant,
 * writeXml leaves the delegate untouched, and readXml installs a LazyDatabaseAccessor only when no
 * accessor is set.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.cyvevel.xml.AxmlNode;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;

class RoutineReference extends BaseDatabaseObject implements RowFilter {
    static public final String EMPTY = "";
    DatabaseObject delegate;
    /**
     * Cached type-1 syntax; null sends requests to the delegate.
     */
    String syntax;
    /**
     * Set only by the full constructor; objects from the other constructors report 0.
     */
    int objectType;

    /**
     * Caches the given syntax and synthesizes a type-3 delegate in the accessor's current
     * database.
     */
    public RoutineReference(DatabaseAccessor accessor,
                            int objectType,
                            String name,
                            String owner,
                            int databaseId,
                            String syntax) {
        super(accessor, name, owner);
        this.databaseId = databaseId;

        this.objectType = objectType;
        this.delegate = accessor.synthesizeObject(3, owner, name, accessor.getDatabase());
        this.syntax = syntax;

    }

    /**
     * Takes a snapshot of the object's type-1 syntax at construction time. A SQLException is
     * ignored, leaving syntax null so getSyntax later asks the delegate.
     */
    public RoutineReference(DatabaseObject object) {
        super(object.getAccessor(), object.getOwner(), object.getName());
        databaseId = object.getID();
        delegate = object.getAccessor().synthesizeObject(3, name, owner, object.getAccessor().getDatabase());
        try {
            syntax = object.getSyntax(1, 0);
        } catch (SQLException e) {
        }
    }

    /**
     * Has neither accessor nor delegate; readXml must run first, and it creates an accessor only
     * from a nested accessor node.
     */
    RoutineReference() {
        super(null, null, null);
    }

    RoutineReference(DatabaseAccessor accessor) {
        super(accessor, null, null);
    }

    public int getType() {
        return 3;
    }

    public int getObjectType() {
        return objectType;
    }

    public String getTypeDescription() {
        return delegate.getTypeDescription();
    }

    /**
     * Only type 1 uses the cache; for example, getSyntax(0, 0) always reaches the delegate.
     */
    public String getSyntax(int syntaxType, int extraInfo) throws SQLException {
        if (syntaxType == 1 && syntax != null)
            return syntax;

        return delegate.getSyntax(syntaxType, extraInfo);
    }

    public Class getDocumentClass(int wizardName) {
        return delegate.getDocumentClass(wizardName);
    }

    public Icon getIcon(int size) {
        return delegate.getIcon(size);
    }

    public boolean isActionEnabled(int actionID) {
        return delegate.isActionEnabled(actionID);
    }

    public boolean isActionSupported(int actionID) {
        return delegate.isActionSupported(actionID);
    }

    public int performCustomAction(CustomActionEvent event) {
        return delegate.performCustomAction(event);
    }

    public AxmlNode createXML(AxmlNode parent) {
        return writeXml(parent, null);
    }

public AxmlNode writeXml(AxmlNode parent, HashMap strings) {
        AxmlNode sess = parent.addNode(decode(""));
        sess.setAttribute(decode(""), getName());
        // Owner, database and ID are written only when the enabled flag is false; the name is
        // always written.
        if (!BaseDatabaseObject.enabled && getOwner() != null) sess.setAttribute(decode(""), getOwner());
        if (!BaseDatabaseObject.enabled) sess.setAttribute(decode(""), getDatabase());
        if (!BaseDatabaseObject.enabled) sess.setAttribute(decode(""), getID());

        if (!BaseDatabaseObject.enabled && properties != null) ValueXmlCodec.writeMapToXml(properties, sess.addNode(decode("")));

        try {
            String string = getSyntax(1, 0);
            // A string table stores each distinct syntax once and the node keeps its index;
            // without a table, or with the flag set, the text goes into a sub-node.
            if (!BaseDatabaseObject.enabled && strings != null) sess.setAttribute(decode(""), ValueXmlCodec.getOrAssignIndex(string, strings));
            else sess.addTextSubNode(decode(""), string);
        } catch (SQLException e) {
            // The node is returned even if fetching the syntax failed, then without syntax.
            e.printStackTrace();
        }

        return sess;
    }

    public void loadXML(AxmlNode session) {
        readXml(session, null);
    }

    public void readXml(AxmlNode session, Vector strings) {
        name = session.getAttribute(decode(""));
        owner = session.getAttribute(decode(""));
        database = session.getAttribute(decode(""));
        databaseId = session.getAttributeInt(decode(""));

        if (!BaseDatabaseObject.enabled) {
            // The map is created on demand so reading properties always has a target.
            if (properties == null) properties = new HashMap();
            if (!BaseDatabaseObject.enabled) ValueXmlCodec.readMapFromXml(session, decode(""), properties);
        }

        // The syntax source is chosen in three cases: sub-node text without a table, a table
        // lookup by the index attribute (replaced by sub-node text when enabled), and sub-node
        // text when the attribute is missing.
        if (strings == null) syntax = session.getSubNodeText(decode(""));
        else if (session.hasAttribute(decode(""))) {
            syntax = ValueXmlCodec.getStringOrEmpty(session.getAttributeInt(decode("")), strings);
            if (BaseDatabaseObject.enabled) syntax = session.getSubNodeText(decode(""));
        } else syntax = session.getSubNodeText(decode(""));
        // An accessor that is already set is kept, so a nested accessor node only takes effect on
        // objects built without one.
        if (!BaseDatabaseObject.enabled && accessor == null && session.getChildByTag(decode("")) != null) {
            LazyDatabaseAccessor acc = new LazyDatabaseAccessor();
            acc.loadXML(session.getChildByTag(decode("")));
            accessor = acc;
        }

        // Built last so the type-3 delegate uses the restored accessor, names and ID.
        delegate = InformixObjectFactory.createObject(3, accessor, name, owner, databaseId, null);
    }

    // XORs every character with a repeating five-value key; the first character is always processed
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
