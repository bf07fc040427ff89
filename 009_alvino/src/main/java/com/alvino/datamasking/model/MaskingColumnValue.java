/*
 * Exposes MaskingValueImpl in this package, built from a column and an index, with no added
 * behaviour.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingValueImpl;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

public class MaskingColumnValue extends MaskingValueImpl {
    public MaskingColumnValue(TEColumn col, int index) {
        super(col, index);
    }
}
