/*
 * Wraps one database object so it can be shown with an icon and a type label, and so its text can
 * be built from catalog queries. Each instance holds a numeric type code, an optional variant, an
 * id and an icon, on top of the accessor, owner and name kept by BasicDatabaseObject. getSyntax
 * switches on the type code and calls one text builder. Each builder takes a kind, where 1 builds
 * the full text through queries on the accessor and 2 builds a one-line statement naming the
 * object; any other kind gives null. Several builders retry with the id from accessor.getObjectId
 * when the stored id yields no rows, then overwrite id, so later calls use the resolved id. Static
 * helpers turn packed type and length codes into text.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.deploymentmanager.parse.SourceStripper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class DatabaseObjectImpl extends BasicDatabaseObject {
    /**
     * Type code set by the constructors; getSyntax, getTypeDescription and updateIcon all switch
     * on it, and the definition-text constructor sets it to KIND_PROPERTY.
     */
    int objectType;
    /**
     * Sub-kind compared against KIND_SIMPLE, KIND_TABLE and KIND_INDEX by getStatusIcon and
     * buildDescription; it stays 0 unless the six-argument constructor sets it, and 0 matches none
     * of those cases.
     */
    int variant = 0;
    /**
     * Default icon; updateIcon replaces it only for the types it tests, and the definition-text
     * constructor never calls updateIcon, so such objects keep it.
     */
    Icon icon = IconLoader.getIcon(decodeString(""));
    
    /**
     * The first three KIND_ values are used as variant values, while KIND_PROPERTY is used as an
     * object type code in getSyntax.
     */
    static public final int KIND_INDEX = -1;
    static public final int KIND_TABLE = -2;
    static public final int KIND_SIMPLE = -3;
    static public final int KIND_PROPERTY = -4;
    DatabaseObject     source;
    
    /**
     * Equals -Long.MAX_VALUE, that is Long.MIN_VALUE + 1; buildStatistics stores it as the lower
     * bound when the catalog reports 0 and the start or current value is negative.
     */
    public static long UNSET_MIN_VALUE = -9223372036854775807L;
    /**
     * Upper-bound sentinel; isWithinLimit treats it as no maximum, so the maximum clause is left
     * out.
     */
    public static long UNLIMITED       = Long.MAX_VALUE;
    /**
     * Format-flag bits tested by buildStatistics: FLAG_QUOTED (1024) forces the cache clause even
     * for the default of 20, and FLAG_NO_LIMIT (512) ends the text after the options and uses
     * start_value instead of initial_value.
     */
    public static int  FLAG_QUOTED = 1024;
    public static int  FLAG_NO_LIMIT = 512;
    /**
     * Builds an object with variant 0, so a DATATYPE object built here gets the null status icon.
     */
    public DatabaseObjectImpl (int type, int id, String name, String owner, DatabaseAccessor acc) {
        super(acc, owner, name);
        this.objectType = type;
        this.id = id;
        updateIcon();
    }


    /**
     * Stores the variant before updateIcon runs, which matters because the DATATYPE icon comes
     * from getStatusIcon and therefore from variant.
     */
    public DatabaseObjectImpl (int type, int variant, int id, String name, String owner, DatabaseAccessor acc) {
        super(acc, owner, name);
        this.objectType = type;
        this.id = id;
        this.variant = variant;
        updateIcon();
    }

    /**
     * Makes a KIND_PROPERTY object with an empty owner that keeps its definition in a property;
     * getSyntax returns a property value for kind 1. No id is set and no type icon is chosen.
     */
    public DatabaseObjectImpl (String definition, String name, DatabaseAccessor acc) {
        super(acc, "", name);
        this.objectType = KIND_PROPERTY;
        putProperty(decodeString(""), definition);
    }

    // Types without an icon of their own keep the default one.
    void updateIcon () {
        // Each branch tests exact equality with a DatabaseObject constant; the first match sets
        // the icon.
        if (objectType == DatabaseObject.PROCEDURE) {
            this.icon  = IconLoader.getIcon(decodeString(""));
        }
        else if (objectType == DatabaseObject.TABLE) {
            this.icon  = IconLoader.getIcon(decodeString(""));
        }
        else if (objectType == DatabaseObject.VIEW) {
            this.icon  = IconLoader.getIcon(decodeString(""));
        }
        else if (objectType == DatabaseObject.SYNONYM) {
            this.icon  = IconLoader.getIcon(decodeString(""));
        }
        else if (objectType == DatabaseObject.TRIGGER) {
            this.icon  = IconLoader.getIcon(decodeString(""));
        }
        else if (objectType == DatabaseObject.DATATYPE) {
            // For DATATYPE the icon depends on variant, so with variant 0 the icon becomes null
            // rather than staying at the default.
            this.icon  = getStatusIcon();
        }
        else if (objectType == DatabaseObject.SEQUENCE) {
            this.icon  = IconLoader.getIcon(decodeString(""));
        }
    }


    /**
     * Copies accessor, owner, name and type from another object but takes a new id; variant stays
     * 0, so only the type picks the icon.
     */
    public DatabaseObjectImpl (int id, DatabaseObject source) {
        super(source.getAccessor(), source.getOwner(), source.getName());

        this.id = id;
        objectType = source.getType();
        updateIcon();
    }


    /**
     * May differ from the constructor's id after a builder has resolved it through getObjectId.
     */
    public int getID() {
        return id;
    }


    /**
     * Asks the accessor on each call; no database name is stored in this object.
     */
    public String getDatabase() {
        return accessor.getDatabase();
    }

    public int getType() {
        return objectType;
    }

    /**
     * Ignores kind, so every request returns the icon chosen at construction.
     */
    public javax.swing.Icon getIcon (int kind) {
        return icon;
    }


    public Icon getStatusIcon() {
        // Returns null for variant 0 or for any value other than the three KIND_ constants.
        switch (variant) {
            case KIND_SIMPLE:
                return IconLoader.getIcon(decodeString(""));
            case KIND_TABLE:
                return IconLoader.getIcon(decodeString(""));
            case KIND_INDEX:
                return IconLoader.getIcon(decodeString(""));
        }
        return null;
    }


    /**
     * Gives the same icon as any other getIcon call, since kind is ignored.
     */
    public javax.swing.Icon getDefaultIcon() {
        return getIcon(0);
    }

    public String getTypeDescription() {
        // Has labels for codes 1, 2, 3, 4, 12, 13 and 15, the same codes getSyntax handles except
        // 1; any other code takes the default label.
        switch (objectType) {
            case 1:
                return decodeString("");
            case 2:
                return decodeString("");
            case 3:
                return decodeString("");
            case 4:
                return decodeString("");
            case 12:
                return decodeString("");
            case 13:
                return decodeString("");
            case 15:
                return decodeString("");
            default:
                return decodeString("");

        }
    }


    /**
     * For kind 1, builds a definition from one catalog query keyed by id; for kind 2, returns a
     * one-line statement naming the object. Bit 2 of format_flags turns off owner qualification in
     * the name and in the appended parts, so flags 6 make quoted true and flags 4 make it false.
     */
    public String buildDefinition (int kind, int format_flags) throws SQLException {
        boolean quoted    = (format_flags & 2) != 0;
        
        if (kind == 1) {
            // Stays 0 when no row is read; column 7 of the last row read decides which of the two
            // tails is appended.
            int    nullable = 0;
            String object_name = name;
            if (quoted == false)
                object_name  = owner + decodeString("") + name;

            // Replaces the whole result when neither query returns rows, which discards the header
            // already appended.
            String fallback = decodeString("");
            StringBuffer sb = new StringBuffer();
            // The header template depends on an object property read as a boolean.
            if (getBooleanProperty(decodeString("")) == false) {
                sb.append(decodeString("") + object_name + "\n");
            }
            else {
                sb.append(decodeString("") + object_name + "\n");
            }

            // Both query templates put this database text in twice, once for each qualified
            // catalog table.
            String catalog = "" + database + "";
            String query = decodeString("") + catalog + decodeString("")
                + catalog + decodeString("")
                + decodeString("")
                + Integer.toString(id) + decodeString("");


            String kname = "";
            String cname = "";
            String tname = "";
            String datatype = "";
            String length = "";
            String column_default= "";
            java.sql.ResultSet rs = null;
            try {
                int    count = 0;
                rs = accessor.executeResults(query);
                // Each row overwrites the same variables, so only the last row's values are used;
                // count only records whether any row came back.
                while (rs.next()) {
                        kname = trimToNull (rs.getString (1));
                        cname = trimToNull (rs.getString (2));
                        tname = trimToNull (rs.getString (3));
                        datatype = trimToNull (rs.getString (5));
                        length = trimToNull (rs.getString (4));
                        column_default = trimToNull (rs.getString (6));
                        nullable     = rs.getInt (7);
                    count++;
                }

                    rs.close();
                // No rows for the stored id: the id is resolved again through the accessor and a
                // query of the same shape is tried once more.
                if (count == 0) {
                    int start = accessor.getObjectId (this);
                    if (start != 0) {
                        query = decodeString("") + catalog + decodeString("")
                            + catalog + decodeString("")
                            + decodeString("")
                            + Integer.toString (start) + decodeString("");
                        
                        rs = accessor.executeResults(query);
                        count = 0;
                        while  (rs.next()) {
                            kname = trimToNull (rs.getString (1));
                            cname = trimToNull (rs.getString (2));
                            tname = trimToNull (rs.getString (3));
                            datatype = trimToNull (rs.getString (5));
                            length = trimToNull (rs.getString (4));
                            column_default = trimToNull (rs.getString (6));
                            nullable     = rs.getInt (7);

                            count++;
                        }
                        rs.close();
                        
                        if (count > 0) {
                            // The resolved id replaces the stored one, so later calls on this
                            // object query with it directly.
                            id = start;
                            // Column 7 equal to 0 picks the tail built from columns 1 and 2; any
                            // other value picks the one built from columns 3 to 6.
                            if (nullable == 0) {
                                sb.append (decodeString(""));
                                if (quoted == false)
                                    sb.append ("" + cname + decodeString(""));
                                sb.append (kname);
                            }
                            else {
                                sb.append (decodeString("") + datatype + "" + length + "");
                                if (quoted == false)
                                    sb.append ("" + tname + decodeString(""));
                                sb.append (column_default);
                            }
                        } else {
                            sb = new StringBuffer (fallback);
                        }
                            
                    } else {
                        // getObjectId returned 0, which is treated as no such object.
                        sb = new StringBuffer (fallback);
                    }
                }
                else {
                    
                    // Same choice of tail as in the retry path, applied to the values from the
                    // first query's last row.
                    if (nullable == 0) {
                        sb.append (decodeString(""));
                        if (quoted == false)
                            sb.append ("" + cname + decodeString(""));
                        sb.append (kname);
                    }
                    else {
                        sb.append (decodeString("") + datatype + "" + length + "");
                        if (quoted == false)
                            sb.append ("" + tname + decodeString(""));
                        sb.append (column_default);
                    }
                }
            } finally {
                // Runs even when a query throws; JDBC makes closing an already closed result set a
                // no-op, so the earlier close calls do not clash with this one.
                if (rs != null)
                    rs.close();
            }

            return sb.toString ();
        }
        else if (kind == 2) {
            String dbname = name;
            // The owner prefix is used when either a session property, named from the database
            // plus a suffix, or an object property is true.
            boolean session_owner = accessor.getSession().getBooleanProperty ( new StringBuffer ().append (accessor.getDatabase()).append (decodeString("")).toString());
            boolean object_owner = getBooleanProperty (decodeString(""));

            if (session_owner || object_owner)
                dbname  = owner + decodeString("") + name;

            return decodeString("") + dbname;
        }
        return null;
    }


    /**
     * Kind 1 runs catalog queries chosen by variant and returns an empty string for a variant
     * other than the three KIND_ values; kind 2 returns a one-line statement whose template
     * differs for KIND_INDEX.
     */
    public String buildDescription (int kind, int format_flags) throws SQLException {

        boolean quoted    = (format_flags & 2) != 0;
        
        if (kind == 1) {
            String catalog = "";
            ResultSet rs = null;
            String display = "";
            switch (variant) {
                case KIND_SIMPLE:
                    catalog = "";
                    break;

                case KIND_TABLE:
                    catalog = "";
                    break;

                case KIND_INDEX:
                    catalog = "";
                    break;
            }

            String object_name = name;
            if (quoted == false)
                object_name  = owner + decodeString("") + name;

            switch (variant) {
                case KIND_SIMPLE: {
                    String prefix = decodeString("");
                    String key;
                    try {
                        // Only the first row is read, and its seventh column, trimmed, becomes the
                        // trailing key.
                        rs = accessor.executeResults(decodeString("") + catalog + decodeString("")
                                        + this.name + decodeString(""));
                        rs.next();
                        key = rs.getString (7).trim();
                    } finally {
                        if (rs != null)
                            rs.close();
                    }
                    display = decodeString("") + prefix + decodeString("") + object_name + decodeString("") + key;
                    break;
                }

                case KIND_TABLE: {
                    String type_key;
                    String type_mode;
                    int ldata;
                    int lkey;
                    int tdata;
                    try {
                        // Only the first row is read; columns 3, 4 and 8 are read as numbers and
                        // columns 5 and 6 as text, all used below.
                        rs = accessor.executeResults (decodeString("") + catalog + decodeString("")
                                        + this.name + decodeString(""));

                        rs.next();
                        
                        type_key = rs.getString (6).trim();
                        type_mode = rs.getString (5).trim();
                        ldata = rs.getInt (3);
                        lkey  = rs.getInt (8);
                        tdata = rs.getInt (4);
                    } finally {
                        if (rs != null)
                            rs.close();
                    }

                    // Passes the object id as a type code, so only its low byte picks the label;
                    // id 262 gives the same label as 6.
                    String typecode  = getSeparator (id);
                    String desc      = decodeString("") + object_name;
            
                    // One typecode value leaves out the tdata figure; any other value adds it,
                    // followed by a space.
                    if (typecode.compareTo (decodeString("")) == 0) {
                        desc = desc + decodeString("");
                    }
                    else {
                        desc = desc + decodeString("") + String.valueOf (tdata) + " ";
                    }
                    if (typecode.compareTo (decodeString("")) == 0)
                        desc = desc + decodeString("") + ldata;
                    if (type_key.compareToIgnoreCase ("") == 0)
                        desc = desc + decodeString("");
                    if (type_mode.compareToIgnoreCase ("") == 0)
                        desc = desc + decodeString("");
                    // A key length of 4 is left out; any other value is appended.
                    if (lkey != 4)
                        desc = desc + decodeString("") + lkey;

                    display = desc + decodeString("");
                    break;
                }

                case KIND_INDEX: {
                    try {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append (decodeString("") + object_name + decodeString(""));

                        // First of three queries: it finds the table id for this name, and the id
                        // stays 0 when no row comes back.
                        String query = decodeString("") + this.name + decodeString("") + catalog + "";
                        rs = accessor.executeResults (query);
                        int table_id = 0;
                        if (rs.next())
                            table_id = rs.getInt (1);
                        rs.close();

                        // Second query reads one row holding the number of leading columns to skip
                        // and a suffix; with no row, skip stays 0 and suffix stays null, so
                        // nothing is skipped.
                        query = decodeString("") + String.valueOf (table_id) + decodeString("")
                            + decodeString("") + decodeString("");
                        rs = accessor.executeResults (query);
                        int skip = 0;
                        String suffix = null;
                        if (rs.next()) {
                            skip = rs.getInt (1);
                            suffix = rs.getString (2).trim();
                        }
                        rs.close();

                        query = decodeString("") + String.valueOf (table_id) + decodeString("")
                            + decodeString("") + decodeString("");
                        // Third query lists the columns; each row gives name, type code, length,
                        // type name, an extended flag and type text.
                        rs = accessor.executeResults (query);
                        int position = 0;
                        while (rs.next()) {
                            // With a suffix, the first rows up to the skip count are left out.
                            if (suffix != null && suffix.length() > 0 && position < skip) {
                                position++;
                                continue;
                            }
                            String column = rs.getString (1);
                            int coltype = rs.getInt (2);
                            int collength = rs.getInt (3);
                            int extended = rs.getInt (5);
                            String type_name = rs.getString (4);
                            String type_text = rs.getString (7);

                            String type_desc;
                            // Type text wins when the extended flag is set; for one type name, a
                            // length other than 2048 is appended to it.
                            if (extended != 0 && type_text != null) {
                                type_desc = type_text.trim();
                                if (type_desc.equalsIgnoreCase (decodeString("")) && collength != 2048)
                                    type_desc = type_desc + "" + collength + "";
                            }
                            else if (extended != 0 && type_name != null) {
                                type_desc = type_name.trim();
                            }
                            else {
                                // Plain types get their label from getSeparator on the raw type
                                // code, which is the same value as coltype.
                                type_desc = getSeparator (rs.getInt (2));
                            }

                            // Extended types do not show a length, so it is zeroed before any
                            // formatting.
                            if (extended != 0)
                                collength = 0;

                            String type_length = "";
                            // The length is formatted only for plain types or for extended ones
                            // without type text; formatLength returns an empty string for type
                            // codes it does not group.
                            if (extended == 0 || type_text == null)
                                type_length = formatLength (coltype, collength);

                            String entry = column.trim() + decodeString("") + type_desc + type_length;
                            // A separator goes before every entry except the first and the one at
                            // position skip. Example: with skip 2 and a suffix, rows 0 and 1 are
                            // dropped, the row at position 2 gets no separator and the row at 3
                            // gets one.
                            if (position > 0 && position != skip)
                                buffer.append (decodeString(""));
                            buffer.append (entry);
                            position++;
                        }
                        buffer.append (decodeString(""));
                        if (suffix != null && suffix.length() > 0)
                            buffer.append (decodeString("") + suffix);

                        display = buffer.toString();
                    } finally {
                        if (rs != null)
                            rs.close();
                    }
                    break;
                }
            }

            return display;
        }
        else if (kind == 2) {
            String dbname = name;
            // The session property may be absent; null counts as false.
            Boolean bw_owner = (Boolean) accessor.getSession().getProperty ( new StringBuffer ().append (accessor.getDatabase()).append (decodeString("")).toString());

            if (bw_owner != null && bw_owner.booleanValue())
                dbname  = owner + decodeString("") + name;

            if (variant == KIND_INDEX) {
                return decodeString("") + dbname + decodeString("");
            } else
                return decodeString("") + dbname + decodeString("");
        }
        return null;
    }
    

    /**
     * Codes other than KIND_PROPERTY, 2, 3, 4, 12, 13 and 15 return null, and a KIND_PROPERTY
     * object has no kind 2 text.
     */
    public String getSyntax (int kind, int format_flags) throws SQLException {
        

        switch (objectType) {
            case KIND_PROPERTY:
                if (kind == 2)
                    return null;
                return (String) getProperty ( decodeString(""));
            case 2:
                return getSourceText (kind, format_flags);
            case 3:
                return getDefinitionText (kind, format_flags);
            case 4:
                return getPlainText (kind, format_flags);
            case 12:
                return buildDefinition (kind, format_flags);
            case 13:
                return buildDescription (kind, format_flags);
            case 15:
                return buildStatistics (kind, format_flags);
        }

        return null;


    }

    /**
     * Kind 1 joins column 1 of every row for the id, falling back first to the id from getObjectId
     * and then to default text; kind 2 builds a one-line statement. An SQLException is returned as
     * text with a prefix instead of being thrown.
     */
    private String getSourceText (int kind, int format_flags) {
        boolean quoted   = ( format_flags & 2) != 0;
        if (kind == 1) {
            String text = decodeString("");
            StringBuffer buffer = new StringBuffer();
            try {
                java.sql.ResultSet rs = accessor.executeResults (decodeString("") + String.valueOf (id) + decodeString("") );
                while (rs.next())
                    buffer.append (rs.getString (1));
                rs.close();

                // No text for the stored id: the query is retried once with the resolved id, and
                // that id is kept only if the retry returns text.
                if (buffer.length() == 0) {
                    int  objectID = accessor.getObjectId (this);
                    if (objectID != 0) {
                        rs = accessor.executeResults (decodeString("") + String.valueOf (objectID) + decodeString("") );
                        while (rs.next())
                            buffer.append (rs.getString (1));
                        rs.close();
                        if (buffer.length() == 0)
                            buffer.append (text);
                        else
                            id = objectID;
                    }
                    else {
                        buffer.append (text);
                    }
                }

                String source_text = buffer.toString().trim();

                // With bit 2 set, the trimmed text is also passed through SourceStripper.strip.
                if (quoted) {
                    source_text = SourceStripper.strip ( source_text);
                }
                return source_text;
            } catch (SQLException soql) {
                return decodeString("") + soql.getMessage();
            }
        }
        else if (kind == 2) {
            String dbname = name;

            // Here owner qualification is skipped when bit 2 is set, even if the session property
            // asks for it.
            if (quoted != true) {
                if (accessor.getSession().getBooleanProperty ( new StringBuffer ().append (accessor.getDatabase()).append(decodeString("")).toString()))
                    dbname  = owner + decodeString("") + name;
            }

            // A second session-level switch appends a property value to the name.
            if (accessor.getSession().getBooleanProperty (decodeString("")))
                dbname = dbname + "" + getProperty (decodeString("")) + "";

            String category = (String) getProperty (decodeString(""));
            // An object without the category property falls back to a default category.
            if (category == null)
                category = decodeString("");
            
            return decodeString("") + category + " " + dbname;

        }
        return null;
    }


    /**
     * Follows the same retry-then-default pattern as getSourceText with its own query template;
     * its kind 2 text takes owner qualification from the session property alone and ignores bit 2.
     */
    private String getDefinitionText (int kind, int format_flags) {
        boolean quoted   = ( format_flags & 2) != 0;
        if (kind == 1) {
            StringBuffer buffer = new StringBuffer();
            String text = decodeString("");
            try {
                java.sql.ResultSet rs = accessor.executeResults (decodeString("") + id + decodeString(""));
                while (rs.next())
                    buffer.append (rs.getString (1));
                rs.close();
                
                if (buffer.length() == 0) {
                    int  objectID = 0;
                    objectID = accessor.getObjectId (this);
                    if (objectID != 0) {
                        rs = accessor.executeResults (decodeString("") + objectID + decodeString(""));
                        while (rs.next())
                            buffer.append (rs.getString (1));    
                        rs.close();
                    }
                    // The buffer can only be non-empty here if the retry ran, so objectID holds
                    // the resolved non-zero id whenever it is stored.
                    if (buffer.length() == 0)
                        buffer.append (text);
                    else
                        id = objectID;
                }
                text = buffer.toString();
                text = text.trim();
                if (quoted) {
                    text = SourceStripper.strip ( text);
                }
                return text;
            } catch (SQLException soql) {
                return decodeString("") + soql.getMessage();
            }
        } else if (kind == 2) {
           
            String dbname = name;
            Boolean bw_owner = (Boolean) accessor.getSession().getProperty ( new StringBuffer ().append (accessor.getDatabase()).append (decodeString("")).toString());

            if (bw_owner != null && bw_owner.booleanValue())
                dbname  = owner + decodeString("") + name;
            
            return decodeString("") + dbname;
        }
        return null;
        
    }



    /**
     * Same retry pattern as getDefinitionText with its own query template; an SQLException yields
     * the bare message, without the prefix the other builders add.
     */
    private String getPlainText (int kind, int format_flags) {
        boolean quoted   = ( format_flags & 2) != 0;
        if (kind == 1) {
            
            StringBuffer buffer = new StringBuffer();
            String text = decodeString("");
            try {
                java.sql.ResultSet rs = accessor.executeResults (decodeString("") +  String.valueOf (id) + decodeString(""));
                while (rs.next())
                    buffer.append (rs.getString (1));
                rs.close();

                if (buffer.length() == 0) {
                    int  objectID = 0;
                    objectID = accessor.getObjectId (this);
                    if (objectID != 0) {
                        rs = accessor.executeResults (decodeString("") + objectID + decodeString(""));
                        while (rs.next())
                            buffer.append (rs.getString (1));    
                        rs.close();
                    }
                    if (buffer.length() == 0)
                        buffer.append (text);
                    else
                        id = objectID;
                        
                }
                text = buffer.toString();
                text = text.trim();
                
                if (quoted) {
                    text = SourceStripper.strip ( text);
                }
                return text;
            } catch (SQLException soql) {
                return soql.getMessage();
            }
        } else if (kind == 2) {
            String dbname = name;
            Boolean bw_owner = (Boolean) accessor.getSession().getProperty ( new StringBuffer ().append (accessor.getDatabase()).append(decodeString("")).toString());

            if (bw_owner != null && bw_owner.booleanValue())
                dbname  = owner + decodeString("") + name;
            
            return decodeString("") + dbname;
        }
        return null;
    }
    
    /**
     * Returns null only for null input; blank text becomes an empty string, not null.
     */
    private String trimToNull (String text) {
        if (text == null)
            return null;
        return text.trim();
    }

    /**
     * Reads sequence-style settings for id, applies defaults and bound adjustments, then builds
     * either a full creation text for kind 1 or a one-line statement for kind 2. Any exception
     * from the queries is returned as text before kind is checked.
     */
    public String buildStatistics (int kind, int format_flags) {

        // These defaults stay when the first query returns no row: start 1, step 1, minimum 1, no
        // maximum, cache 20, no cycle.
        long start_value   = 1;
        long initial_value = 1;
        long increment     = 1;
        long min_value     = 1;
        long max_value     = UNLIMITED;
        long cache         = 20;
        long current_value = 0;
        boolean has_current = false;

        boolean cycle = false;
        
        try {
            java.sql.ResultSet rs = accessor.executeResults (decodeString("") + id);
            try {
                if (rs.next()) {
                    ResultSetMetaData md = rs.getMetaData();
                
                    // Every column of the row is copied into the object's properties under its
                    // column name, as text, before the typed reads.
                    for (int i = 1, count = md.getColumnCount(); i <= count; i++) {
                        putProperty (md.getColumnName(i), rs.getString (i));
                    }
                    start_value = rs.getLong (decodeString(""));
                    increment = rs.getLong (decodeString(""));
                    min_value = rs.getLong (decodeString(""));
                    max_value = rs.getLong (decodeString(""));
                    cache     =  rs.getInt (decodeString(""));
                    
                    // A start below the lower bound is raised to it; unset bounds get their sentinels.
                    if (min_value != 0 && start_value < min_value)
                        start_value = min_value;
                    // Example: minimum 0 and start -5 leave the start as it is but set the minimum
                    // to UNSET_MIN_VALUE; minimum 10 and start 3 raise the start to 10.
                    if (min_value == 0 && start_value < 0)
                        min_value = UNSET_MIN_VALUE;
                    // A reported maximum of 0 with a positive start means no maximum.
                    if (max_value == 0 && start_value > 0)
                        max_value = UNLIMITED;
                    // initial_value is fixed here, after the start value has been raised to the
                    // minimum.
                    initial_value = start_value;

                    cycle = "".equals (rs.getString (decodeString("")));
                    "".equals (rs.getString (decodeString("")));
                }
            } finally {
                rs.close();
            }
            
            
            try {
                // Second query, keyed by name, may supply a current value; it counts only when the
                // marker column is non-empty.
                rs = accessor.executeResults (decodeString("") + name + decodeString(""));
                
                if (rs.next()) {
                    String marker = rs.getString (decodeString(""));
                    if (marker != null && marker.length() > 0) {
                        current_value = rs.getLong (decodeString(""));
                        has_current = true;
                        // The current value gets the same clamp to the minimum as the start value.
                        if (min_value != 0 && current_value < min_value)
                            current_value = min_value;
                        if (min_value == 0 && current_value < 0)
                            min_value = UNSET_MIN_VALUE;
                    }
                }
            } finally {
                rs.close();
            }
            
        } catch (Exception sqx) {
            return decodeString("") + sqx.getMessage();
        }

        // FLAG_QUOTED forces the cache clause; FLAG_NO_LIMIT, checked below, ends the text after
        // the options.
        boolean force_cache = (format_flags & FLAG_QUOTED) != 0;

        if (kind == 1) {
            boolean include_block = (format_flags & FLAG_NO_LIMIT) == 0;
            
            String owner_name = name;
            Boolean bw_owner = (Boolean) accessor.getSession().getProperty ( new StringBuffer ().append (accessor.getDatabase()).append(decodeString("")).toString());
            if (bw_owner != null && bw_owner.booleanValue()) {
                owner_name = owner + decodeString("") + name;
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append(decodeString("")).append(owner_name);
            buffer.append(decodeString("")).append(increment);
            buffer.append(decodeString(""));
            // The full text starts from initial_value; with FLAG_NO_LIMIT set it uses start_value.
            if (include_block == true)
                buffer.append(initial_value);
            else
                buffer.append(start_value);
            
            StringBuffer options = new StringBuffer();
            // isWithinLimit leaves out the maximum when it is UNLIMITED, or when the step is
            // negative and the maximum is below the start; step -1, start 100 and max 50 give no
            // maximum clause.
            if (isWithinLimit(increment, max_value, start_value))
                options.append(decodeString("")).append(max_value);

            // isSet looks only at max_value, and leaves out the minimum clause only when max_value
            // equals UNSET_MIN_VALUE.
            if (isSet (increment, max_value, start_value))
                options.append(decodeString("")).append(min_value);

            if (cycle)
                options.append(decodeString(""));

            // A cache of 0 or below gets its own clause; the default 20 is written only when
            // FLAG_QUOTED is set. Cache 20 with flags 0 adds nothing, while cache 50 always adds
            // the clause.
            if (cache <= 0)
                options.append(decodeString(""));
            else if (cache != 20 || force_cache)
                options.append(decodeString("") + cache);

            // Options go on a new line only when at least one was produced.
            if (options.length () > 0)
                buffer.append("\n").append(options);

            if (include_block == false)
                return buffer.toString();
            
            // A current value that differs from the start adds a second statement with it and
            // returns, so the start-value statement below is not added.
            if (has_current && current_value != start_value) {
                buffer.append(decodeString("")).append(owner_name).append(decodeString("")).append(current_value);
                return buffer.toString();
            }

            // A statement setting start_value is appended when it differs from initial_value.
            if (start_value != initial_value)
                buffer.append(decodeString("")).append(owner_name).append(decodeString("")).append(start_value);
            
            return buffer.toString();
            
        }
        else if (kind == 2) {
            String dbname = name;
            Boolean bw_owner = (Boolean) accessor.getSession().getProperty ( new StringBuffer ().append (accessor.getDatabase()).append(decodeString("")).toString());

            if (bw_owner != null && bw_owner.booleanValue() == true)
                dbname  = owner + decodeString("") + name;

            return decodeString("") + dbname;
        }
        
        return null;
        
    }


    /**
     * Maps the low byte of a type code to a label, so 262 and 6 give the same text; codes with no
     * case, including negative ones since Java's % keeps the sign, return the whole number in
     * decimal.
     */
    public static String getSeparator (int type) {
        switch (type % 256) {
            case 0: return decodeString("");
            case 1: return decodeString("");
            case 2: return decodeString("");
            case 3: return decodeString("");
            case 4: return decodeString("");
            case 5: return decodeString("");
            case 6: return decodeString("");
            case 7: return decodeString("");
            case 8: return decodeString("");
            case 10: return decodeString("");
            case 11: return decodeString("");
            case 12: return decodeString("");
            case 13: return decodeString("");
            case 14: return decodeString("");
            case 15: return decodeString("");
            case 16: return decodeString("");
            case 17: return decodeString("");
            case 18: return decodeString("");
            case 19: return decodeString("");
            case 20: return decodeString("");
            case 21: return decodeString("");
            case 22: return decodeString("");
            case 40: return decodeString("");
            case 41: return decodeString("");
            case 43: return decodeString("");
            case 45: return decodeString("");
            case 52: return decodeString("");
            case 53: return decodeString("");
        }

        return "" + String.valueOf (type);
    }


    /**
     * Splits type into a high nibble level_a (bits 4 to 7, since >> binds tighter than &) and a
     * low nibble level_b, and takes words from basic for each. It appends a count when type / 256
     * differs from the total summed from markTable, then removes the first character. Example:
     * type 42 gives level_a 2 and level_b 10, so quantity is basic[1] and n_digit is basic[5].
     */
    public static String toWords (int type) {
        String [] basic =
        { decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""),
          decodeString(""), decodeString("") };
        int [] markTable = {};
          
        StringBuffer sb = new StringBuffer (10);
        String n_digit = "";
        int level_a = type >> 4 & 15;
        int level_b = type & 15;

        // level_a is at most 15, so values 13 to 15 are capped at 12 and basic[level_a / 2] stays
        // within its seven entries.
        if (level_a >= 12)
            level_a = 12;
        else if (level_a < 0)
            return decodeString("");

        if (level_a > 12)
            return decodeString("");            

        String quantity = basic [level_a / 2];
        
        
        // Low values 0 to 10 pick a word by halves, so 10 picks basic[5].
        if (level_b >= 0 && level_b <= 10)
        {
            n_digit = basic [level_b / 2];

        }

        // 13 has its own word; 11, 12, 14 and 15 get a template carrying level_b - 10, so 12 gives
        // 2.
        if (level_b == 13) {
            n_digit = decodeString("");
        }

        else if (level_b >= 11 && level_b <= 15) {
            n_digit = decodeString("") + String.valueOf (level_b - 10) + "";
        }

        int qty       = 0;
        int qty_of_level_a = 0;
        int limit             = 0;

        // limit bounds the markTable sum: level_b 0 to 10 gives level_b / 2 + 1, and every other
        // low value gives 7.
        if (level_b >= 0 && level_b <= 10)
           limit = level_b / 2 + 1;
        else if (level_b >= 11 && level_b <= 15)
           limit = 7;
        else
           limit = 7;

        for (int i = level_a / 2; i < limit; i++ )
          qty += markTable [i];
          
        if (level_b >= 11 && level_b <= 15) {
          qty += level_b - 11;
        }

        // Bits above the low byte hold the count that the summed value is compared with; type
        // 0x22A gives 2.
        qty_of_level_a = type / 256;
        
        // delta adds the gap to the markTable entry for level_a, and the count is shown only when
        // delta is positive.
        if (qty_of_level_a != qty) {
          int   delta = markTable [level_a / 2] + (qty_of_level_a - qty);
          if (delta > 0) {
             quantity = quantity + "" + Integer.toString ( delta ) + "";
          }
        }
        
        sb.append (quantity);
        sb.append (decodeString(""));
        sb.append (n_digit);

        // Drops the first character of the assembled text.
        sb.deleteCharAt (0);

        return sb.toString ();
    }


    /**
     * Formats a length for the low byte of a type code. Codes 0 and 15 show the value itself; 5
     * and 8 split it as value / 256 then value % 256, so 2562 shows 10 and 2. Codes 10 and 14 go
     * through toWords. Codes 13 and 16 show value % 256 first and add value / 256 only when
     * non-zero, so 1290 shows 10 and 5. Other codes give an empty string.
     */
    public static String formatLength (int type, int value) {

        switch (type % 256) {
            case 0:
            case 15:
                return "" + String.valueOf (value) + "";
            case 5:
            case 8:
                return "" + String.valueOf (value / 256) + "" + String.valueOf (value % 256) + "";
            case 10:
            case 14:
                return toWords (value);
            case 13:
            case 16:
                if (value / 256 > 0)
                    return "" + String.valueOf (value % 256) + "" + String.valueOf (value / 256) + "";
                else
                    return "" + String.valueOf (value % 256) + "";
        }

        return "";
    }

         
    /**
     * Codes 5 and 8 split only when value is above 256: 2562 gives 10, while 256 gives 256 itself.
     * Codes 0 and 15 return the value, 13 and 16 return value % 256, and any other code gives 0.
     */
    public static int getHighPart (int type, int value) {
        switch (type % 256) {
            case 5:
            case 8:
                return (value > 256 ? value / 256 : value);
            case 0:
            case 15:
                return value;
            case 13:
            case 16:
                return value % 256;
        }
        return 0;
    }
    
    /**
     * Codes 5 and 8 give value % 256, so 2562 gives 2; codes 13 and 16 give value / 256 when it is
     * positive and 0 otherwise, so 1290 gives 5; all other codes give 0.
     */
    public static int getLowPart (int type, int value) {

        switch (type % 256) {
            case 5:
            case 8:
                return value % 256;
            case 13:
            case 16:
                return (value / 256 > 0 ? value / 256 : 0);
        }
        return 0;
    }
    
    /**
     * Only max_value is compared; increment and start_value do not change the result.
     */
    private boolean isSet (long increment, long max_value, long start_value) {
        if (max_value == UNSET_MIN_VALUE) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns false for UNLIMITED and for a negative step whose maximum is below the start; step 5
     * and max 100 give true whatever the start.
     */
    private boolean isWithinLimit (long increment, long max_value, long start_value) {
        
        if (max_value == UNLIMITED)
            return false;
        
        if (increment < 0) {
           if (max_value < start_value)
              return false;
        }
        
        return true;
    }
    
    // Undoes the XOR applied to the embedded strings.
    private static String decodeString (String key) {
        // Each character is XORed with one of five keys chosen by its index mod 5, so index 7 uses
        // the key for case 2. Applying it twice restores the input, and an empty input gives an
        // empty string.
        char [] ret = key.toCharArray();
        int size = ret.length;
        int i    = 0;
        while (i < size) {
           int xorv;
           switch (i % 5) {
              case 0: xorv = 50; break;
              case 1: xorv = 61; break;
              case 2: xorv = 127; break;
              case 3: xorv = 122; break;
              default: xorv = 24; break;
           }
           ret[i] = (char) (ret[i] ^ xorv);
           i++;
        }
        return new String (ret);
    }
}
