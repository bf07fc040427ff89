/*
 * Lists a table's indexes as a folder. The metadata is read on the first call and again whenever a
 * refresh is asked for. Each index becomes a ColumnNode that carries its position in the list.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;

/**
 * The folder of a table's indexes.
 */
public class IndexesNode extends ObjectNode {
    public IndexesNode(DatabaseObject object) {
        super(object, "");
    }

    public int getType() {
        return DatabaseObject.FOLDER_TABLE_INDEX;
    }

    public StudioNode[] getChildren(boolean refresh) {
        // The array is cached in children, and refresh forces a new read.
        if (children == null || refresh) {
            try {
                TEIndex[] indexes = databaseObject.getAccessor().getTableMetaData(databaseObject).getIndexList();
                children = new StudioNode[indexes.length];
                for (int i = 0; i < indexes.length; i++) {
                    children[i] = new ColumnNode(indexes[i], i);
                }
            } catch (Exception e) {
                // If reading fails, children keeps its earlier value, which is null on the first
                // call, and that value is returned.
                e.printStackTrace();
            }
        }
        return children;
    }
}
