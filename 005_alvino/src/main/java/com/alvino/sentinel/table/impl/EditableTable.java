/*
 * Table object that may mirror another DbConnection2. The first constructor copies the source's
 * row count when the source is a BaseTable and keeps the source for attribute lookups. The second
 * constructor sets no source and records an index. The edit-related methods are fixed stubs:
 * isDirty is always false, setDirty does nothing and formatName returns null.
 */
package com.alvino.sentinel.table.impl;

import com.alvino.sentinel.dbaccess.DbConnection;
import com.alvino.sentinel.dbaccess.DbConnection2;

/**
 * Table that may wrap another DbConnection2 object, copying its row count
 * and forwarding attribute lookups to it.
 */
public class EditableTable extends BaseTable {

    /**
     * Null when built with the index constructor. It decides whether getAttribute and getPrecision
     * forward their calls.
     */
    DbConnection2 source;
    /**
     * Stays -1 unless the index constructor is used, and getDecimals reports it as is.
     */
    int index = -1;
    /**
     * Built by the same per-position XOR routine used in BaseTable, but with a different
     * five-character key.
     */
    private final static String DESCRIPTION; static { char[] ch330 = "".toCharArray(); char xor330a, xor330b; int x330z = ch330.length; int xori330 = 0; int xorend330 = x330z; char[] xoro330 = ch330; boolean xorj330; if (x330z == 1) { xorj330 = true; } else { xorj330 = false; } while (true) { if (xorj330) { xorj330 = false; char[] xorrofb = xoro330; int xorifb = xori330; while (true) { xor330a = xorrofb[xorifb]; switch (xori330 % 5) { case 0: xor330b = 's'; break; case 1: xor330b = '\u0015'; break; case 2: xor330b = 'V'; break; case 3: xor330b = 'r'; break; default: xor330b = '\u007f'; break; } xorrofb[xorifb] = (char)(xor330a^xor330b); xori330++; xorend330 = xorend330; if (xorend330 == 0) { xorrofb = xoro330; xorifb = xorend330; } else { break; } } } else if (xorend330 > xori330) { xorj330 = true; } else { break; }		} String tHC = new String(xoro330); xorend330 = xorend330; tHC = (tHC.intern());	DESCRIPTION = tHC; 	}

    public EditableTable(DbConnection2 table) {
        super(table.getConnection(), table.getTableName(), table.getOwner());

        // When disabled, neither the count nor the source is taken over, so the object behaves
        // like one with no source.
        if (!BaseTable.disabled) {
            if (table instanceof BaseTable)
                setCount(((BaseTable)table).getCount());
            source = table;
        }

    }

    public EditableTable(DbConnection c, String tableName, String owner, int index) {
        super(c, tableName, owner);
        this.index = index;
    }

    /**
     * With a source, every key goes to the source, COUNT_KEY included. So getCount reads the
     * source's current count, not the value copied in the constructor.
     */
    public Object getAttribute(Object key) {
        /*
         * We override the method in the base class and mediate access
         * through to the source object, if there is one.
         */
        Object result = source;
        if (!BaseTable.disabled) {
            if (source!=null)
                return source.getAttribute(key);
            result = super.getAttribute(key);
        }
        return result;
    }

    public int getDecimals() {
        return index;
    }

    public int getPrecision() {
        // Falls back to 1 when there is no source to ask.
        return source == null?1:source.getPrecision();
    }
    public void setDirty(boolean isDirty) {

    }

    public boolean isDirty() {
        return false;
    }

    public String formatName(String name) {
        return null;
    }

    public String getDescription() {
        return DESCRIPTION;
    }
}
