/*
 * Passes each row's own value of its column through unchanged and advances the row counter as the
 * other masking kinds do.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.sql.SQLException;

/** Leaves the column as it is: each row keeps its own value. */
public class KeepOriginalValue extends MaskingAbstractValue {

    public static final String XML_TYPE_ATTRIBUTE = "keepOriginal";

    public KeepOriginalValue() {
    }

    public KeepOriginalValue(TEColumn column, int columnIndex) {
        super(column, columnIndex);
    }

    protected String getXID() {
        return XML_TYPE_ATTRIBUTE;
    }

    public Object getValueForRow(RowValues values) throws SQLException {
        // prepareSampleData passes null values, so getOriginalValue yields null and every sample
        // of this kind is null.
        incrementRow();
        return getOriginalValue(values);
    }
}
