/*
 * Describes one result column as a tree node: JDBC and Informix type codes, nesting depth and, for
 * the complex codes 19 to 23, member descriptors. The public constructor reads the top level from
 * result set metadata. loadChildren fills members by querying with the column's extended id. Each
 * member with an auxiliary id that the driver reports as complex gets a second lookup and is
 * recursed into. getChild gives callers a lookup that never returns null.
 */
package com.quavotia.unload;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.jdbc.IfxProxy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class ColumnDescriptor {
    String columnName;
    int position;
    String extendedName;
    int extendedId;
    int ifxType;
    int jdbcType;
    /**
     * Set only for type codes 10 and 14 at top level, and for 10 in members; zero otherwise.
     */
    int encodedLength;

    ColumnDescriptor parent;
    String typeName;
    String ownerName;
    boolean complex;
    ColumnDescriptor[] children;
    /**
     * Zero for a top-level column; each level of nesting adds one.
     */
    int depth;

    // An empty instance for non-existent child records
    static final ColumnDescriptor EMPTY = new ColumnDescriptor();

    /**
     * Used for EMPTY and for members built by loadChildren, leaving every field at its default
     * until set.
     */
    private ColumnDescriptor() {
    }

    ColumnDescriptor(ColumnDescriptor parent, DatabaseAccessor dba,
                     ResultSetMetaData md, int iCol) throws SQLException {
        jdbcType = md.getColumnType(iCol);
        ifxType = IfxProxy.getIfxColumnType(md, iCol);

        dba.getConnection();

        // Depth follows the parent chain, so a member of a top-level column has depth 1.
        depth = parent == null ? 0 : parent.getDepth() + 1;
        int iColId = IfxProxy.getColumnExtendedId(md, iCol);
        extendedId = iColId;
        md.getColumnTypeName(iCol);
        IfxProxy.getExtendedName(md, iCol);
        IfxProxy.getExtendedOwnerName(md, iCol);

        // Informix column type codes
        switch (ifxType) {
            case 10:
            case 14:
                encodedLength = IfxProxy.getEncodedLength(md, iCol);
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                complex = true;
                typeName = lookupTypeName(ifxType);
                break;
        }

        // Only codes 19 to 23 set complex here, so only those columns query the catalog for
        // members.
        if (complex) {
            // Complex types carry descriptors for their members
            Vector vChildren = loadChildren(this, dba, iColId);
            children = (ColumnDescriptor[]) vChildren.toArray(new ColumnDescriptor[vChildren.size()]);
        }
    }

    /**
     * Codes 21 and 23 share one name; any other code gives null.
     */
    private static String lookupTypeName(int iType) {
        switch (iType) {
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

    private Vector loadChildren(ColumnDescriptor parent, DatabaseAccessor dba, int iColId) throws SQLException {

        Vector vChildren = new Vector();
        Connection conn;
        PreparedStatement ps;
        ResultSet rs;

        try {
            conn = dba.getConnection();
            // The member query is bound to the given extended id; the second statement is prepared
            // once and rebound for each complex member.
            ps = conn.prepareStatement(decode(""));
            ps.setInt(1, iColId);
            rs = ps.executeQuery();
            PreparedStatement js = conn.prepareStatement(decode(""));

            while (rs.next()) {
                int iQueryType = rs.getInt(1);
                // Rows whose first column is 1 are skipped and produce no member.
                if (iQueryType == 1)
                    continue;

                ColumnDescriptor c = new ColumnDescriptor();
                // Only the low byte is kept as the type code, so a raw 266 becomes 10.
                c.ifxType = rs.getInt(2) & 0xFF;
                c.position = rs.getInt(3);
                c.columnName = rs.getString(4);
                int iElemLen = rs.getInt(6);
                int iAuxId = rs.getInt(7);
                c.jdbcType = IfxProxy.FromIfxToJDBC2Type(conn, c.ifxType);
                c.extendedName = IfxProxy.FromIfxTypeToJava(conn, c.ifxType);
                c.extendedId = iAuxId;

                switch (c.ifxType) {
                    case 10:
                        c.encodedLength = iElemLen;
                        break;
                }

                c.parent = parent;
                if (parent != null)
                    c.depth = parent.getDepth() + 1;
                // A member with a nonzero auxiliary id that the driver reports as complex gets a
                // second lookup. If that returns a row, the member becomes complex and takes its
                // owner and name from the row. Its own members are then loaded by recursing on the
                // auxiliary id.
                if (iAuxId != 0) {
                    boolean isComplexType = IfxProxy.isComplexType(conn, c.ifxType);
                    if (isComplexType) {
                        js.setInt(1, iAuxId);
                        ResultSet auxiliary = js.executeQuery();
                        if (auxiliary.next()) {
                            c.complex = true;
                            c.typeName = lookupTypeName(c.ifxType);
                            c.ownerName = (auxiliary.getString(1)).trim();
                            c.extendedName = auxiliary.getString(2);
                            if (c.extendedName != null)
                                c.extendedName = c.extendedName.trim();

                            Vector vSupportTypes = loadChildren(c, dba, iAuxId);
                            c.children = (ColumnDescriptor[]) vSupportTypes.toArray(new ColumnDescriptor[vSupportTypes.size()]);
                        }
                        auxiliary.close();
                    }
                    // Every row that is not skipped is added, complex or not, in query order.
                    vChildren.add(c);
                } else
                    vChildren.add(c);
            }
            rs.close();
            ps.close();
            js.close();
        } catch (SQLException sqle) {
            throw sqle;
        }
        return vChildren;
    }

    public int getJdbcType() {
        return jdbcType;
    }

    public int getIfxType() {
        return ifxType;
    }

    public int getDepth() {
        return depth;
    }

    public int getExtendedId() {
        return extendedId;
    }

    public boolean isComplex() {
        return complex;
    }

    public ColumnDescriptor getParent() {
        return parent;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getEncodedLength() {
        return encodedLength;
    }

    public ColumnDescriptor getChild(int iChild) {
        // Null children, a negative index or one past the end all give EMPTY, never null;
        // getChild(-1) returns EMPTY.
        return children == null ||
                iChild < 0 ||
                iChild >= children.length ?
                EMPTY :
                children[iChild];
    }

    /**
     * Returns a copy of the text with each character XORed against one of five fixed keys, chosen
     * by its position modulo 5.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars);
    }
}
