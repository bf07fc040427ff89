/*
 * Wraps a DbObject around another DbConnection2, copying its connection, table name and owner.
 * Attribute and precision lookups are then forwarded to that source. Unlike EditableTable, it
 * extends DbObject directly and copies no row count.
 */
package com.alvino.sentinel.table.impl;

import com.alvino.sentinel.dbaccess.DbConnection;
import com.alvino.sentinel.dbaccess.DbConnection2;
import com.alvino.sentinel.dbaccess.DbObject;

/**
 * Proxy that forwards attribute lookups to another DbConnection2 object
 * while supplying its own values for certain attributes.
 */
class TableView extends DbObject {

    /**
     * Set only by the wrapping constructor, and left null by the index constructor.
     */
    DbConnection2 source;
    int index = -1;
    /**
     * Built with the same per-position XOR routine as the other descriptions, using its own
     * five-character key.
     */
    private final static String DESCRIPTION; static { char[] ch110 = "".toCharArray(); char xor110a, xor110b; int x110z = ch110.length; int xori110 = 0; int xorend110 = x110z; char[] xoro110 = ch110; boolean xorj110; if (x110z == 1) { xorj110 = true; } else { xorj110 = false; } while (true) { if (xorj110) { xorj110 = false; char[] xorroCH = xoro110; int xoriCH = xori110; while (true) { xor110a = xorroCH[xoriCH]; switch (xori110 % 5) { case 0: xor110b = 'p'; break; case 1: xor110b = '^'; break; case 2: xor110b = 'k'; break; case 3: xor110b = 'K'; break; default: xor110b = '='; break; } xorroCH[xoriCH] = (char)(xor110a^xor110b); xori110++; xorend110 = xorend110; if (xorend110 == 0) { xorroCH = xoro110; xoriCH = xorend110; } else { break; } } } else if (xorend110 > xori110) { xorj110 = true; } else { break; }		} String t110 = new String(xoro110); xorend110 = xorend110; DESCRIPTION = (t110.intern());	}

    /**
     * Unlike EditableTable, the source is stored even when disabled is set.
     */
    public TableView(DbConnection2 c) {
        super(c.getConnection(), c.getTableName(), c.getOwner());

        source = c;
    }

    public TableView(DbConnection c, String tableName, String owner, int index) {
        super(c, tableName, owner);
        this.index = index;
    }

    /**
     * A non-null source answers every key. The object's own attributes are consulted only when
     * there is no source.
     */
    public Object getAttribute(Object key) {
        /*
         * We override the method in the base class and mediate access
         * through to the source object, if there is one.
         */
        Object result = source;
        if (!BaseTable.disabled) {
            if (source != null)
                return source.getAttribute(key);
            result = super.getAttribute(key);
        }
        return result;
    }

    /**
     * Returns -1 for wrapped views and the given index for the other constructor.
     */
    public int getDecimals() {
        return index;
    }

    public int getPrecision() {
        return source.getPrecision();
    }

    public String getDescription() {
        return DESCRIPTION;
    }
}
