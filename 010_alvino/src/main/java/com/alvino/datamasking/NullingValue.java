/*
 * Masks a column by handing out null for every row, whatever the original value.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

/** Replaces every value of the column with null. */
public class NullingValue extends MaskingAbstractValue {

    public static final String XML_TYPE_ATTRIBUTE = "nulling";

    public NullingValue() {
    }

    public NullingValue(TEColumn column, int columnIndex) {
        super(column, columnIndex);
    }

    protected String getXID() {
        return XML_TYPE_ATTRIBUTE;
    }

    public Object getValueForRow(RowValues values) {
        // The row count still advances, as in the other masking kinds here.
        incrementRow();
        return null;
    }
}
