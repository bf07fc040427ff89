/*
 * Lists either the triggers or the constraints of a table, chosen by kind. Kind 1 takes the
 * accessor's trigger nodes as they come. Every other value reads the constraint list from the
 * table metadata and wraps each entry in a ColumnNode with its position. As with the other
 * folders, the result is cached until a refresh is asked for.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;

/**
 * A folder of a table: its triggers (kind 1) or its constraints (kind 2).
 */
public class SubNode extends ObjectNode {
    /**
     * Any value other than 1 counts as constraints, both here in getType and in getChildren.
     */
    private int kind;

    public SubNode(DatabaseObject object, int kind) {
        super(object, "");
        this.kind = kind;
    }

    public int getType() {
        return kind == 1 ? DatabaseObject.FOLDER_TRIGGER : DatabaseObject.FOLDER_TABLE_CONSTRAINT;
    }

    public StudioNode[] getChildren(boolean refresh) {
        // Loads only on the first call or on refresh.
        if (children == null || refresh) {
            try {
                if (kind == 1) {
                    children = databaseObject.getAccessor().getTriggers(databaseObject);
                } else {
                    TEConstraint[] constraints = databaseObject.getAccessor().getTableMetaData(databaseObject).getConstraintList();
                    children = new StudioNode[constraints.length];
                    for (int i = 0; i < constraints.length; i++) {
                        children[i] = new ColumnNode(constraints[i], i);
                    }
                }
            } catch (Exception e) {
                // On failure the earlier children, null on the first call, are returned unchanged.
                e.printStackTrace();
            }
        }
        return children;
    }
}
