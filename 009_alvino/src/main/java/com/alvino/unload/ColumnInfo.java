/*
 * Describes one result-set column as a tree of type nodes. The metadata constructor reads the type
 * codes and extended id. Codes 10 and 14 also take an encoded length. Codes 19 to 23 mark the node
 * complex, give it a keyword and load its member types through loadChildren. loadChildren queries
 * the member rows for an extended id and recurses into each complex member, so the tree follows
 * nested collection and row types. A node's level is 0 without a parent, otherwise its parent's
 * level plus one.
 */
package com.alvino.unload;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.jdbc.IfxProxy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class ColumnInfo {

    ColumnInfo parent;
    String keyword;
    ColumnInfo[] children;
    int sqlType;
    int ifxType;
    int extendedId;
    /**
     * Nesting depth: 0 for a node built without a parent, parent level plus one below it, so a
     * member of a member of a top column has level 2.
     */
    int level;
    int length;
    boolean isLob;
    String typeName;
    String javaType;
    String columnName;
    int ordinal;

    /**
     * Shared empty node returned by getChild instead of null, with every field at its default
     * (zero, false or null).
     */
    static final ColumnInfo NONE = new ColumnInfo();

    private ColumnInfo() {}

    ColumnInfo(ColumnInfo parent, DatabaseAccessor da, ResultSetMetaData md, int colIx) throws SQLException {
        sqlType = md.getColumnType(colIx);
        ifxType = IfxProxy.getIfxColumnType(md, colIx);
        da.getConnection();

        // The level must be known before loadChildren runs, because the children compute their own
        // level from this node.
        this.level = (parent == null) ? 0 : parent.getLevel() + 1;

        extendedId = IfxProxy.getColumnExtendedId(md, colIx);
        md.getColumnTypeName(colIx);
        IfxProxy.getExtendedName(md, colIx);
        IfxProxy.getExtendedOwnerName(md, colIx);

        // Codes 19 through 23 all fall into one branch, so every one of them is treated as complex
        // and gets its members loaded. Any other code leaves isLob false and children null.
        switch (ifxType) {
            case 10: // DATETIME
            case 14: // INTERVAL
                length = IfxProxy.getEncodedLength(md, colIx);
                break;
            case 19: // SET
            case 20: // MULTISET
            case 21: // LIST
            case 22: // ROW
            case 23: // COLLECTION
                isLob = true;
                keyword = keywordForType(ifxType);
                break;
            default:
                break;
        }
        if (isLob) {
            //load children
            Vector v = loadChildren(this, da, extendedId);
            // The array is sized from the vector, so a complex type with no member rows gets an
            // empty array rather than null.
            children = (ColumnInfo[]) v.toArray(new ColumnInfo[v.size()]);
        }
    }

    /**
     * Codes 21 and 23 share one keyword. Any code outside 19 to 22 and 23 returns null.
     */
    private static String keywordForType(int ifxType) {
        switch (ifxType) {
        case 19:
            return decode("");
        case 20:
            return decode("");
        case 21:
        case 23:
            return decode("");
        case 22:
            return decode("");
        default:
            return null;
        }
    }

    /**
     * Runs one prepared query for the members of extId. A second statement is prepared once here
     * and reused for every complex member row, so nested types do not prepare a new lookup per
     * row. Each recursive call opens its own pair of statements. The statements and result sets
     * are closed after the loop finishes.
     */
    private Vector loadChildren(ColumnInfo parent, DatabaseAccessor da, int extId) throws SQLException {
        Vector v = new Vector();
        try {
            Connection con = da.getConnection();
            PreparedStatement ps = con.prepareStatement(decode(""));
            ps.setInt(1, extId);
            ResultSet rs = ps.executeQuery();
            //for recursive resultsets
            PreparedStatement ps1 = con.prepareStatement(decode(""));

            while(rs.next()) {
                // rows whose first column is 1 are skipped
                if (rs.getInt(1) == 1) {
                    continue;
                }
                ColumnInfo ci = new ColumnInfo();
                // Only the low 8 bits of the stored type code are kept, for example 4362 & 0xff
                // gives 10, which then takes the DATETIME branch below.
                ci.ifxType = rs.getInt(2) & 0xff;
                ci.ordinal = rs.getInt(3);
                ci.columnName = rs.getString(4);
                // The raw length is kept only for code 10. Other member types leave length at 0.
                int len = rs.getInt(6);
                int extId1 = rs.getInt(7);
                ci.sqlType = IfxProxy.FromIfxToJDBC2Type(con, ci.ifxType);
                ci.javaType = IfxProxy.FromIfxTypeToJava(con, ci.ifxType);
                ci.extendedId = extId1;
                switch (ci.ifxType) {
                case 10: // DATETIME
                    ci.length = len;
                    break;
                default:
                }
                ci.parent = parent;
                ci.level = (parent == null) ? 0 : parent.getLevel() + 1;
                // A member is expanded only when it has a nonzero extended id and the type counts
                // as complex. If the lookup returns no row, the member stays non-complex with no
                // children.
                if (extId1 != 0 && IfxProxy.isComplexType(con, ci.ifxType)) {
                    ps1.setInt(1, extId1);
                    ResultSet rs1 = ps1.executeQuery();
                    if (rs1.next()) {
                        ci.isLob = true;
                        ci.keyword = keywordForType(ci.ifxType);
                        // The type name is always trimmed. The Java type is trimmed only when it
                        // is non-null.
                        ci.typeName = rs1.getString(1).trim();
                        ci.javaType = rs1.getString(2);
                        if (ci.javaType != null)
                            ci.javaType = ci.javaType.trim();
                        // Passing ci as the parent makes the grandchildren's level one deeper than
                        // ci's level.
                        Vector vv = loadChildren(ci, da, extId1);
                        ci.children = (ColumnInfo[]) vv.toArray(new ColumnInfo[vv.size()]);
                    }
                    rs1.close();
                }
                v.add(ci);
            }
            rs.close();
            ps.close();
            ps1.close();
        } catch (SQLException sqle) {
            throw sqle;
        }
        return v;
    }

    public int getSqlType() {
        return sqlType;
    }

    public int getIfxType() {
        return ifxType;
    }

    public int getLevel() {
        return level;
    }

    public int getExtendedId() {
        return extendedId;
    }

    public boolean isLob() {
        return isLob;
    }

    public ColumnInfo getParent() {
        return parent;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getLength() {
        return length;
    }

    /**
     * Out-of-range and childless cases return NONE, so with 3 children getChild(3) and
     * getChild(-1) both give NONE rather than throwing.
     */
    public ColumnInfo getChild(int ix) {
        if (children == null || ix < 0 || ix >= children.length)
            return NONE;
        return children[ix];
    }

    // XOR-masked string constants
    private static String decode(String s) {
        // XORs each character with a key chosen by its position modulo 5, so the five keys repeat
        // every five characters (position 7 uses the third key). Applying the same pass twice
        // restores the input.
        char[] cs = s.toCharArray();
        int ix = 0;
        while (ix < cs.length) {
            int key;
            switch (ix % 5) {
            case 0:
                key = 55;
                break;
            case 1:
                key = 65;
                break;
            case 2:
                key = 48;
                break;
            case 3:
                key = 61;
                break;
            default:
                key = 117;
                break;
            }
            cs[ix] = (char) (cs[ix] ^ key);
            ix++;
        }
        return new String(cs);
    }
}
