package com.alvino.deploymentmanager.permission;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.versioncontrol.VCTablePropertiesViewer;

import java.util.Vector;

/**
 * Represents basic information of a DB privilege.
 */
public class Privilege {
    /** Represents a privilege created from new */
    public static final int NEW_ADDED = 0;
    /** Represents a privilege retrieved from the database, and revoked */
    public static final int DB_REVOKED = 1;
    /** Represents a privilege retrieved from the database */
    public static final int DB_RETRIEVED = 2;

    /** Indicates the type of privilege associated with a table (or a view). */
    public static final int TABLE_LEVEL_PRIVILEGE = -10;
    /** Indicates the type of privilege associated with a column. */
    public static final int COLUMN_LEVEL_PRIVILEGE = -11;
    /** Indicates a fragment-level privilege. */
    public static final int FRAGMENT_LEVEL_PRIVILEGE = -12;
    /** Indicates the type of privilege associated with roles. */
    public static final int ROLE_PRIVILEGE = -13;
    /** ID of the current privilege */
    public int id;
    /** Privilege name, stored in proper format by setPrivilege. */
    public String privilege = "";
    /** Grantable option */
    public boolean grantOption;
    /** From whom */
    public String grantor = "";
    /** To whom */
    public String grantee = "";
    /** DatabaseObject for the current privilege. */
    public DatabaseObject dbo;
    /** Restrict-revoke flag. This field is not used as the identifier. */
    public boolean restrictRevoke = false;
    /** Detail list for the current privilege. */
    public Vector details = new Vector(2);
    /**
     * Type of the current privilege, such as TABLE_LEVEL_PRIVILEGE, etc.
     */
    public int type = TABLE_LEVEL_PRIVILEGE;
    // Detail list size at the time the cached details were formatted
    private int minusOne = -1;
    // Cached formatted details
    private String empty = "";
    public static boolean flowFlag;
    private static String[] army;

    // Decode the string table
    static {
        String[] army2 = new String[2];
        char[] bravo = "".toCharArray();
        int length = bravo.length;
        int whiskey = 0;
        while (whiskey < length) {
            char Foxtrot = bravo[whiskey];
            int romeo;
            switch (whiskey % 5) {
                case 0:
                    romeo = 44;
                    break;
                case 1:
                    romeo = 6;
                    break;
                case 2:
                    romeo = 125;
                    break;
                case 3:
                    romeo = 72;
                    break;
                default:
                    romeo = 121;
            }
            bravo[whiskey] = (char) (Foxtrot ^ romeo);
            whiskey++;
        }
        army2[0] = new String(bravo).intern();
        bravo = "".toCharArray();
        length = bravo.length;
        whiskey = 0;
        while (whiskey < length) {
            char Foxtrot = bravo[whiskey];
            int romeo;
            switch (whiskey % 5) {
                case 0:
                    romeo = 44;
                    break;
                case 1:
                    romeo = 6;
                    break;
                case 2:
                    romeo = 125;
                    break;
                case 3:
                    romeo = 72;
                    break;
                default:
                    romeo = 121;
            }
            bravo[whiskey] = (char) (Foxtrot ^ romeo);
            whiskey++;
        }
        army2[1] = new String(bravo).intern();
        army = army2;
    }

    /**
     * Set privilege. Automatically convert parameters to the proper format. The
     * grammar of a full-CAP
     * string is: SELECT. The grammar of a proper-format string is: Select.
     * 
     * @param privilege
     *                          a full-CAP or a proper-format string
     */
    public void setPrivilege(String privilege) {
        String head = privilege.substring(0, 1);
        String tail = privilege.substring(1);
        head = head.toUpperCase();
        tail = tail.toLowerCase();
        this.privilege = head + tail;
    }

    /**
     * Compares privileges without comparing IDs.
     */
    public boolean equals(Object object) {
        boolean bool = flowFlag;
        if (bool)
            return object instanceof Privilege;
        if (!(object instanceof Privilege))
            return false;
        Privilege p = (Privilege) object;
        int d = dbo.getAccessor().getSession().getBooleanProperty(army[0])
                ? 1
                : 0;
        DatabaseObject dbo2 = p.dbo;
        if (dbo2.getType() != dbo.getType())
            return false;
        String n1 = dbo.getOwner();
        String n2 = p.dbo.getOwner();
        if (n1 == null)
            n1 = "";
        if (n2 == null)
            n2 = "";
        if (!p.dbo.getName().equalsIgnoreCase(dbo.getName()))
            return false;
        if (!n2.equals(n1))
            return false;
        if (d != 0 && dbo.getType() == 2) {
            String u1 = (String) p.dbo.getProperty(army[1]);
            String u2 = (String) dbo.getProperty(army[1]);
            if (u2 == null)
                u2 = "";
            if (u1 == null)
                u1 = "";
            if (!u2.equalsIgnoreCase(u1))
                return false;
        }
        if (!privilege.equalsIgnoreCase(p.privilege))
            return false;
        if (grantOption != p.grantOption)
            return false;
        if (!grantee.equalsIgnoreCase(p.grantee))
            return false;
        if (!grantor.equalsIgnoreCase(p.grantor))
            return false;
        return getFormattedDetails().equalsIgnoreCase(p.getFormattedDetails());
    }

    /**
     * Get the formatted detail list. The result is cached until the size of the
     * detail list changes.
     */
    public String getFormattedDetails() {
        boolean bool = flowFlag;
        int i = details.size();
        if (bool)
            return empty;
        if (i == 0)
            return "";
        if (minusOne != details.size()) {
            String whiskey = "";
            for (int index = 0; index < details.size(); index++) {
                whiskey = whiskey + "" + details.elementAt(index);
            }
            minusOne = details.size();
            if (!"".equals(whiskey)) {
                whiskey = whiskey.substring(1);
                whiskey = "" + whiskey + "";
            }
            empty = whiskey;
            return whiskey;
        }
        return empty;
    }

    /**
     * Get the copy of the current privilege. The detail list is cloned, the
     * DatabaseObject is shared.
     */
    public Privilege getCopy() {
        boolean bool = flowFlag;
        Privilege p = new Privilege();
        p.dbo = dbo;
        p.privilege = privilege;
        p.grantor = grantor;
        p.grantee = grantee;
        p.grantOption = grantOption;
        p.restrictRevoke = restrictRevoke;
        p.type = type;
        p.mode = mode;
        p.details = (Vector) details.clone();
        p.id = id;
        if (bool) {
            VCTablePropertiesViewer.flowCounter++;
        }
        return p;
    }
    /**
     * Indicates the mode of this privilege. The mode may be: NEW_ADDED,
     * DB_REVOKED, DB_RETRIEVED.
     */
    public int mode = DB_RETRIEVED;
}
