package com.alvino.sentinel.table.impl;

import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.sentinel.api.table.ColumnType;

/**
 * A built-in Informix type of a given code and length, as a column's type.
 */
class RangeSet extends InformixType implements ColumnType {

    RangeSet(int code, int length) {
        super(code, length);
    }

    public String getTypeName() {
        return getTypeDefinition();
    }

    public int getTypeCode() {
        return getGenericTypeCode();
    }

    /** Whether a column of this type code takes its values from the server alone (a serial). */
    static boolean isFixedType(int code) {
        return isSerial(code);
    }
}
