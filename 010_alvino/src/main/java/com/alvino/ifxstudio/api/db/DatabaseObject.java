package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;

import java.sql.SQLException;

public abstract class DatabaseObject extends AbstractStudioNode {
    /**
     * The enabled state of this object. Enabled by default.
     *
     * @see #isEnabled
     */
    boolean isEnabled = true;

    /**
     * Action code used to create a new database object.
     */
    public static final int CREATE_NEW_DATABASE_OBJECT = ActionPool.newCode();
    /**
     * The object is a <b>table</b>.
     */
    public static final int TABLE = 1;
    /**
     * The object is a <b>procedure</b>.
     */
    public static final int PROCEDURE = 2;
    /**
     * The object is a <b>trigger</b>.
     */
    public static final int TRIGGER = 3;
    /**
     * The object is a <b>view</b>.
     */
    public static final int VIEW = 4;
    /**
     * The object is a <b>user</b>.
     */
    public static final int USER = 5;
    /**
     * The object is a <b>role</b>.
     */
    public static final int ROLE = 6;
    /**
     * The object is a <b>database server</b>.
     */
    public static final int SERVER = 10;
    /**
     * The object is a <b>database</b> in the database server.
     */
    public static final int DATABASE = 11;
    /**
     * The object is a <b>synonym</b> catalog item in the database server.<br>
     * Used in the explorer tree.
     */
    public static final int SYNONYM = 12;
    /**
     * The object is a <b>datatype</b> catalog item in the database server.
     */
    public static final int DATATYPE = 13;
    /**
     * The object is a <b>sequence</b> catalog item in the database server.
     */
    public static final int SEQUENCE = 15;
    /**
     * The object is an <b>entity</b> within a table, such as a column, index
     * or trigger.<br>
     * Used in the explorer tree.
     */
    public static final int TABLE_ENTITY = 20;
    /**
     * The table entity is a <b>column</b> within a table.<br>
     * Used in the explorer tree.
     */
    public static final int TABLE_COLUMN = 21;
    /**
     * The table entity is an <b>index</b> within a table.<br>
     * Used in the explorer tree.
     */
    public static final int TABLE_INDEX = 22;
    /**
     * The table entity is a <b>constraint</b> within a table.<br>
     * Used in the explorer tree.
     */
    public static final int TABLE_CONSTRAINT = 23;
    /**
     * The table entity is a <b>external</b> within a table.<br>
     * Used in the explorer tree.
     */
    public static final int TABLE_EXTERNAL = 24;

    /*
     * Explorer tree and general folder codes.
     */
    /**
     * The object is a <b>folder</b> containing <b>tables</b>.
     */
    public static final int FOLDER_TABLE = 101;
    /**
     * The object is a <b>folder</b> containing <b>procedures</b>.
     */
    public static final int FOLDER_PROCEDURE = 102;
    /**
     * The object is a <b>folder</b> containing <b>triggers</b>.
     */
    public static final int FOLDER_TRIGGER = 103;
    /**
     * The object is a <b>folder</b> containing <b>views</b>.
     */
    public static final int FOLDER_VIEW = 104;
    /**
     * The object is a <b>folder</b> containing <b>datatypes</b>.
     */
    public static final int FOLDER_DATATYPE = 105;
    /**
     * The object is a <b>folder</b> containing <b>users</b>.
     */
    public static final int FOLDER_USER = 106;
    /**
     * The object is a <b>folder</b> containing <b>roles</b>.
     */
    public static final int FOLDER_ROLE = 107;
    /**
     * The object is a <b>folder</b> containing <b>synonyms</b>.
     */
    public static final int FOLDER_SYNONYM = 108;
    /**
     * The object is a <b>folder</b> containing database <b>servers</b>.
     */
    public static final int FOLDER_SERVER = 109;
    /**
     * The object is a <b>folder</b> containing <b>databases</b>.
     */
    public static final int FOLDER_DATABASES = 110;
    /**
     * The object is a <b>folder</b> containing <b>external procedures</b>.
     */
    public static final int FOLDER_PROCEDURE_EXTERNAL = 112;
    /**
     * The object is a <b>folder</b> containing <b>system tables</b>.
     */
    public static final int FOLDER_SYSTABLE = 111;
    /**
     * The object is a <b>folder</b> containing <b>table entities (columns and
     * indexes)</b>.
     */
    public static final int FOLDER_TABLE_ENTITY = 120;
    /**
     * The object is a <b>folder</b> containing <b>table columns</b>.
     */
    public static final int FOLDER_TABLE_COLUMN = 121;
    /**
     * The object is a <b>folder</b> containing <b>table indexes</b>.
     */
    public static final int FOLDER_TABLE_INDEX = 122;
    /**
     * The object is a <b>folder</b> containing <b>table constraints</b>.
     */
    public static final int FOLDER_TABLE_CONSTRAINT = 123;
    /**
     * The object is a <b>folder</b> containing <b>sequence objects</b>.
     */
    public static final int FOLDER_SEQUENCE = 124;
    /**
     * The object is a <b>folder</b> containing <b>external objects</b>.
     */
    public static final int FOLDER_TABLE_EXTERNAL = 125;

    /**
     * Maximum length of a filter text.
     */
    public static final int MAX_FILTER_LENGTH = 63000;
    /**
     * Option flags. Divided in two sections, a group SYNTAX-OPTION, which tells
     * whether you want the object create, drop, or enable/disable syntax, and
     * a group SYNTAX-MODIFIER, which passes parameters such as OMIT_OWNER (omit
     * the owner name in the syntax) or NEW_OBJECT (when creating a new object).
     */
    public static final int CREATE_SYNTAX = 1, DROP_SYNTAX = 2, CREATE_TRIGGERS = 8, NEW_TEMPLATE_SYNTAX = CREATE_TRIGGERS, SET_ENABLE_SYNTAX = 9, SET_DISABLE_SYNTAX = 10;
    /*
     * Syntax modifiers:
     *
     * - INCLUDE_TRIGGERS, INCLUDE_CONSTRAINTS and INCLUDE_INDEXES include
     * triggers, constraints and indexes in the syntax of a table.
     *
     * - OMIT_OWNER omits the owner name of the object in the syntax.
     *
     * - NEW_OBJECT marks the syntax of a new object.
     *
     * - DBDIFF_FORMATTING is used during database object syntax generation for
     * the DB Diff function.
     */
    public static final int INCLUDE_TRIGGERS = 0x01;
    public static final int INCLUDE_CONSTRAINTS = 0x10;
    public static final int INCLUDE_INDEXES = 0x20;
    public static final int OMIT_OWNER = 0x02;
    public static final int NEW_OBJECT = 0x01;
    public static final int NO_BROKEN_SYNTAX = 0x40;
    public static final int DBDIFF_FORMATTING = 0x80;
    public static final int ENSURE_PROC_OWNER_EXISTS = 0x100;
    // These codes are used to get or set properties in a DatabaseObject
    /**
     * Property name used to identify the parameter list for a procedure.
     */
    public static final String PROCEDURE_PARAMETER_LIST_PROPERTY = decodeString("".toCharArray());
    public static final int CSTR_TYPE_PRIMARY = 1, CSTR_TYPE_FOREIGN = 2, CSTR_TYPE_UNIQUE = 3, CSTR_TYPE_CHECK = 4;
    // Appended to the database name to form the session property key that enables owner comparison
    private static String propertySuffix = decodeString("".toCharArray());

    public static final int EXPLORER_ROOT = 0;
    /**
     * Defines the type of this schema object.
     */
    public abstract int getType();

    /**
     * Returns the name for this object.
     */
    public abstract String getName();

    /**
     * Returns the database object ID.
     */
    public abstract int getID();

    /**
     * Returns the name of owner (user name) of this object.
     */
    public abstract String getOwner();

    /**
     * Returns the name of database of this object.
     */
    public abstract String getDatabase();

    /**
     * Returns a descriptive name for the object type. This method should return
     * a verbal description of the object type, such as Table, Procedure,
     * Datatype, etc.
     */
    public abstract String getTypeDescription();

    /**
     * Returns a DatabaseAccessor associated with this database object.
     */
    public abstract DatabaseAccessor getAccessor();

    /**
     * Returns the syntax for the given option flags.
     *
     * @param flags combinations of option flags defined in this
     *              DatabaseObject class
     * @return SQL instruction for the object
     * @throws SQLException thrown in an error condition
     */
    public abstract String getSyntax(int syntaxType, int flags) throws SQLException;

    /**
     * Set the option flags for this database object.
     *
     * @see #getFlags
     */
    public abstract void setFlags(int flags);

    /**
     * Get the previously selected option flags for this database object.
     *
     * @see #setFlags(int)
     */
    public abstract int getFlags();


    /**
     * Get the property for key. Invalid booleans and null return false.
     *
     * @return a boolean property identified by key
     */
    public final boolean getBooleanProperty(Object key) {
        try {
            Boolean b = (Boolean) getProperty(key);
            if (b != null && b) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Get the property for key. Invalid strings and null return an empty string.
     *
     * @return a string property for key
     */
    public final String getStringProperty(Object key) {
        try {
            String s = (String) getProperty(key);
            if (s != null) {
                return s;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private boolean equalsNullSafe(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        }

        try {
            return s1.equals(s2);
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isSameObject(DatabaseObject obj) {
        // Types
        if (getType() != obj.getType()) {
            return false;
        }

        // Names
        if (!equalsNullSafe(getName(), obj.getName())) {
            return false;
        }

        // Server
        String server1;
        String server2;
        try {
            server1 = getAccessor().getSession().getServerName();
        } catch (Exception ignored) {
            server1 = null;
        }

        try {
            server2 = obj.getAccessor().getSession().getServerName();
        } catch (Exception ignored) {
            server2 = null;
        }

        if (!equalsNullSafe(server1, server2)) {
            return false;
        }

        // Databases
        if (!equalsNullSafe(getDatabase(), obj.getDatabase())) {
            return false;
        }

        // Owners only if enabled
        boolean includeOwner = false;
        try {
            includeOwner = Boolean.TRUE.equals(getAccessor().getSession().getProperty(getDatabase() + propertySuffix));
        } catch (Exception ignored) {
        }

        if (includeOwner && !equalsNullSafe(getOwner(), obj.getOwner())) {
            return false;
        }

        // Finally check for procedure parameters
        if (getType() == PROCEDURE) {
            if (!equalsNullSafe(getStringProperty(PROCEDURE_PARAMETER_LIST_PROPERTY), obj.getStringProperty(PROCEDURE_PARAMETER_LIST_PROPERTY))) {
                return false;
            }
        }

        return true;
    }

    //
    // Filtering
    //
    public abstract StudioNodeFilter getFilter();

    public abstract void setFilter(StudioNodeFilter filter);

    public abstract boolean isFilterSet();

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enable) {
        this.isEnabled = enable;
    }

    public LoginProfile getLoginProfile() {
        if (loginProfile != null) { // An explicitly set profile comes first
            return loginProfile;
        } else if (getAccessor() != null && getAccessor().getSession() != null) {
            return getAccessor().getSession().getProfile();
        } else {
            return null;
        }
    }

    private static String decodeString(char[] sChars) {
        for (int i = 0; i < sChars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 56;
                    break;
            }
            sChars[i] ^= key;
        }

        return new String(sChars).intern();
    }
}
