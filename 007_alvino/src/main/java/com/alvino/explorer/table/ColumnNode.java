package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.tableeditor.TEObject;

/**
 * A leaf below a table folder: one column, index or constraint of the table's metadata.
 */
public class ColumnNode extends AbstractStudioNode {
    private TEObject object;
    private int index;

    public ColumnNode(TEObject object, int index) {
        this.object = object;
        this.index = index;
    }

    public String getSpecification() {
        return object.getName();
    }

    public String getCaption() {
        return object.getName();
    }

    public boolean allowsChildren() {
        return false;
    }

    public int getIndex() {
        return index;
    }
}
