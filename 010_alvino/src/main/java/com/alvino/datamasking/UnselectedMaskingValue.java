package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

/** A column for which no masking was chosen yet: its values are kept. */
public class UnselectedMaskingValue extends KeepOriginalValue {

    public UnselectedMaskingValue(TEColumn column, int columnIndex) {
        super(column, columnIndex);
    }
}
