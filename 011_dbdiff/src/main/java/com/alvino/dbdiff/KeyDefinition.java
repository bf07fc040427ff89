package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

/**
 * The columns chosen to identify the rows of a table in a comparison, kept
 * as a property of the table where no index is used.
 */
public class KeyDefinition {

    private final TEColumn[] columns;

    public KeyDefinition(TEColumn[] columns) {
        this.columns = columns;
    }

    public TEColumn[] getColumns() {
        return columns;
    }
}
