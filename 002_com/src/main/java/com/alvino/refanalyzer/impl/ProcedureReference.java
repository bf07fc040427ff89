/*
 * Wraps a stored-procedure-style database object of type 4 so it can be saved to and restored from
 * XML. Icon, action, type-description and document-class queries are forwarded to a delegate
 * DatabaseObject. writeXml puts the name, owner, database, ID, properties and syntax text into a
 * new child node, either as inline text or as an index into a shared string table. readXml reads
 * these back, may install a LazyDatabaseAccessor from a nested node, and then rebuilds the
 * delegate through InformixObjectFactory. An object made with the accessor-only constructor has no
 * delegate, so readXml must run before any forwarding method is called.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.cyvevel.xml.AxmlNode;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;

class ProcedureReference extends BaseDatabaseObject implements RowFilter {
    /**
     * Receives every forwarded call; writeXml and readXml both replace it with a freshly created
     * object.
     */
    DatabaseObject delegate;
    /**
     * Cached type-1 syntax; while it is null, getSyntax always asks the delegate.
     */
    String syntax;
    static public final String EMPTY = "";
    /**
     * The element last produced by writeXml, kept only when BaseDatabaseObject.enabled is false.
     */
    AxmlNode node;

    /**
     * Takes accessor, owner, name and ID from an existing object and keeps that object as the
     * delegate; syntax stays null, so syntax requests go to it.
     */
    public ProcedureReference(DatabaseObject delegate) {
        super(delegate.getAccessor(), delegate.getOwner(), delegate.getName());
        this.delegate = delegate;
        databaseId = delegate.getID();
    }

    /**
     * The delegate is synthesized as type 4 in the accessor's current database, and the supplied
     * syntax text is cached for type-1 requests.
     */
    public ProcedureReference(DatabaseAccessor accessor, String owner, String name, int procID, String syntax) {
        super(accessor, owner, name);
        databaseId = procID;
        this.delegate = accessor.synthesizeObject(4, name, owner, accessor.getDatabase());
        this.syntax = syntax;
    }

    /**
     * Leaves delegate and syntax null until readXml fills them.
     */
    ProcedureReference(DatabaseAccessor accessor) {
        super(accessor, null, null);
    }

    public int getType() {
        return 4;
    }

    public String getTypeDescription() {
        return delegate.getTypeDescription();
    }

    /**
     * Only type 1 is served from the cache: getSyntax(2, 0) goes to the delegate even when syntax
     * is set.
     */
    public String getSyntax(int syntaxType, int extraInfo) throws SQLException {
        if (syntaxType == 1 && syntax != null)
            return syntax;
        else
            return delegate.getSyntax(syntaxType, extraInfo);
    }

    public Icon getIcon(int iconType) {
        return delegate.getIcon(iconType);
    }

    public boolean isActionEnabled(int actionID) {
        return delegate.isActionEnabled(actionID);
    }

    public boolean isActionSupported(int actionID) {
        return delegate.isActionSupported(actionID);
    }

    public StudioAction[] getCustomActions() {
        return delegate.getCustomActions();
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
        // The name is always written, but owner, database and ID are written only when the enabled
        // flag is false; owner is also skipped when it is null.
        if (!BaseDatabaseObject.enabled && getOwner() != null) sess.setAttribute(decode(""), getOwner());
        if (!BaseDatabaseObject.enabled) sess.setAttribute(decode(""), getDatabase());
        if (!BaseDatabaseObject.enabled) sess.setAttribute(decode(""), getID());

        if (!BaseDatabaseObject.enabled) node = sess;

        if (!BaseDatabaseObject.enabled && properties != null) ValueXmlCodec.writeMapToXml(properties, sess.addNode(decode("")));

        try {
            String string = getSyntax(1, 0);
            // With a string table, the text is stored once and the node holds only its index, so
            // identical syntax in many nodes shares one table entry; otherwise the text becomes a
            // sub-node.
            if (!BaseDatabaseObject.enabled && strings != null) sess.setAttribute(decode(""), ValueXmlCodec.getOrAssignIndex(string, strings));
            else sess.addTextSubNode(decode(""), string);
        } catch (SQLException e) {
            // On a failed syntax fetch, the node is still returned, without syntax.
            e.printStackTrace();
        }

        // The delegate is rebuilt after writing, from the current accessor, name, owner and id.
        delegate = InformixObjectFactory.createObject(4, accessor, name, owner, id, null);

        return sess;
    }

    public Class getDocumentClass(int doc) {
        return delegate.getDocumentClass(doc);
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
            // The properties map is created on demand so readMapFromXml always has a target.
            if (properties == null) properties = new HashMap();
            if (!BaseDatabaseObject.enabled) ValueXmlCodec.readMapFromXml(session, decode(""), properties);
        }

        // Without a table, the syntax comes from sub-node text. With a table and the index
        // attribute, it is looked up by index, but the enabled flag overrides this with the
        // sub-node text. With no attribute, the sub-node text is used.
        if (strings == null) syntax = session.getSubNodeText(decode(""));
        else if (session.hasAttribute(decode(""))) {
            syntax = ValueXmlCodec.getStringOrEmpty(session.getAttributeInt(decode("")), strings);
            if (BaseDatabaseObject.enabled) syntax = session.getSubNodeText(decode(""));
        } else syntax = session.getSubNodeText(decode(""));
        // A nested accessor node always replaces the current accessor with a LazyDatabaseAccessor
        // loaded from it.
        if (session.getChildByTag(decode("")) != null) {
            LazyDatabaseAccessor acc = new LazyDatabaseAccessor();
            acc.loadXML(session.getChildByTag(decode("")));
            accessor = acc;
        }

        // Created last so the delegate sees the restored accessor, names and ID.
        delegate = InformixObjectFactory.createObject(4, accessor, owner, name, databaseId, null);
    }

    // XORs every character with a repeating five-value key; the first character is always processed
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
