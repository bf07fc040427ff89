/*
 * Lists the tables of the object's database as a folder. The accessor is asked on the first call
 * and on every refresh, and the result is cached in children.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.sql.SQLException;

/**
 * The folder of the tables of the object's database.
 */
public class TablesNode extends ObjectNode {
    public TablesNode(DatabaseObject object) {
        super(object, "");
    }

    public int getType() {
        return DatabaseObject.FOLDER_TABLE;
    }

    public StudioNode[] getChildren(boolean refresh) {
        if (children == null || refresh) {
            try {
                // Only SQLException is caught here; on it the earlier children, null on the first
                // call, are returned.
                children = databaseObject.getAccessor().getTables();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return children;
    }
}
