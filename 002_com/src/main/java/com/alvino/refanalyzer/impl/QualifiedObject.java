/*
 * Holds the qualification parts of one parsed SQL object reference, copied from a SqlNode2, and
 * renders them as text. getRawRelativeSpec and withDefaults both measure those parts against
 * caller-given server, catalog and owner values: the first drops parts that match the defaults,
 * the second fills in parts that are missing. toString builds a readable label from the same
 * fields, using typeName, which is keyed on the low byte of the type.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.sql.SqlObject;
import com.alvino.sqlparse.SqlNode2;

import java.util.Vector;

public class QualifiedObject
    implements SqlObject, Cloneable
{

    /**
     * Copies the node's values once, so later changes to the node are not seen; server comes from
     * getAlias, alias from getSource, column from getLabel and line from offset.
     */
    public QualifiedObject(SqlNode2 node)
    {
        name = node.getName();
        owner = node.getSchema();
        catalog = node.getCatalog();
        server = node.getAlias();
        objectType = node.getType();
        alias = node.getSource();
        column = node.getLabel();
        line = node.offset();
        length = node.length();
    }

    public SqlObject getParent()
    {
        return parent;
    }

    public int getObjectType()
    {
        return objectType;
    }

    public String getName()
    {
        return name;
    }

    public String getColumn()
    {
        return column;
    }

    public String getOwner()
    {
        return owner;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getServer()
    {
        return server;
    }

    public String getAlias()
    {
        return alias;
    }

    /**
     * Builds catalog, server and owner in that order before the name, keeping only parts that are
     * non-empty here and differ, ignoring case, from the given defaults. With owner "Sales" and
     * default owner "sales" the owner is left out; with a null default it is kept, because
     * compareNullSafe ranks a non-null value above null.
     */
    public String getRawRelativeSpec(String server, String catalog, String owner)
    {
        String spec = "";
        if (this.owner != null && this.owner.length() > 0 && compareNullSafe(this.owner, owner) != 0)
            spec = (new StringBuffer()).append(this.owner).append("").toString();
        String server1 = "";
        if (this.server != null && this.server.length() > 0 && compareNullSafe(this.server, server) != 0)
            server1 = (new StringBuffer()).append("").append(this.server).toString();
        // The catalog goes in front of any server part already collected.
        if (this.catalog != null && this.catalog.length() > 0 && compareNullSafe(this.catalog, catalog) != 0)
            server1 = (new StringBuffer()).append(this.catalog).append(server1).toString();
        if (server1.length() > 0)
            spec = (new StringBuffer()).append(server1).append("").append(spec).toString();
        return (new StringBuffer()).append(spec).append(name).toString();
    }

    /**
     * Works on a field-by-field copy from Object.clone and leaves this object unchanged; only an
     * owner, server or catalog that is null or empty takes the given value, so an empty default
     * can replace a null one.
     */
    public SqlObject withDefaults(String server, String catalog, String owner)
    {
        QualifiedObject copy;
        try
        {
            copy = (QualifiedObject)clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Object.clone throws this only for classes that do not implement Cloneable, and this
            // class does, so the branch is not reached.
            throw new Error(decodeString(""));
        }
        if (copy.owner == null || copy.owner.length() == 0)
            copy.owner = owner;
        if (copy.server == null || copy.server.length() == 0)
            copy.server = server;
        if (copy.catalog == null || copy.catalog.length() == 0)
            copy.catalog = catalog;
        return copy;
    }

    /**
     * Orders strings ignoring case; null sorts before any non-null string and two nulls are equal,
     * so ("a", null) gives 1.
     */
    private static int compareNullSafe(String a, String b)
    {
        if (a != null && b != null)
            return a.compareToIgnoreCase(b);
        if (a != null)
            return 1;
        if (b != null)
            return -1;
        return 0;
    }

    private static int compareNonEmpty(String a, String b)
    {
        if (a != null && b != null && a.length() > 0 && b.length() > 0)
            return a.compareToIgnoreCase(b);
        return 0;
    }

    /**
     * Looks up the label by the low eight bits of the type, so 0x104 is handled as 4.
     */
    static String typeName(int type)
    {
        switch (type & 0xff)
        {
        case 0:
            return decodeString("");

        case 1:
            return decodeString("");

        case 2:
            return decodeString("");

        case 3:
            return decodeString("");

        case 4:
            return decodeString("");

        case 5:
            return decodeString("");

        case 6:
            return decodeString("");

        case 7:
            return decodeString("");

        case 8:
            return decodeString("");

        case 9:
            return decodeString("");

        case 10:
            return decodeString("");

        case 12:
            return decodeString("");

        case 13:
            return decodeString("");

        case 14:
            return decodeString("");

        case 15:
            return decodeString("");

        case 17:
            return decodeString("");

        default:
            // Values 11, 16 and 18 to 255 land here, and the masked number itself is appended.
            return (new StringBuffer()).append(decodeString("")).append(type & 0xff).append("").toString();
        }
    }

    /**
     * catalog and owner are added whenever they are non-null, even if empty, followed by the name
     * part and then the label from typeName.
     */
    public String toString()
    {
        StringBuffer spec = new StringBuffer();
        if (catalog != null)
            spec.append((new StringBuffer()).append(catalog).append("").toString());
        if (owner != null)
            spec.append((new StringBuffer()).append("").append(owner).append(decodeString("")).toString());
        // Any type other than 4 prints the name in angle brackets; type 4 prefers name with
        // column, then a non-empty column, then the name alone.
        if (objectType != 4)
        {
            spec.append('<').append(name).append('>');
        } else
        if (name != null && column != null)
        {
            spec.append((new StringBuffer()).append(name).append("").append(column).toString());
        } else
        if (column != null && column.length() > 0)
        {
            spec.append(column);
        } else
        {
            spec.append(name);
        }
        spec.append(decodeString(""));
        spec.append(typeName(objectType & 0xff));
        spec.append("");
        return spec.toString();
    }

    private static String decodeString(String encoded)
    {
        char letters[] = encoded.toCharArray();
        int pass = 0;
        // XOR every character with a key that cycles over five values
        while (pass < letters.length) {
            int mask;
            switch (pass % 5) {
            case 0:
                mask = 114;
                break;
            case 1:
                mask = 30;
                break;
            case 2:
                mask = 30;
                break;
            case 3:
                mask = 112;
                break;
            default:
                mask = 2;
                break;
            }
            letters[pass] = (char) (letters[pass] ^ mask);
            pass++;
        }
        return new String(letters);
    }

    int objectType;
    int position;
    int endPosition;
    /**
     * Holds the node's offset(), as set by the constructor.
     */
    int line;
    int length;
    String name;
    String owner;
    String catalog;
    String server;
    String column;
    QualifiedObject parent;
    String label;
    private String alias;
    private Vector subObjects;
    private String rawName;
    private String spec;
    private Vector subObjectList;
}
