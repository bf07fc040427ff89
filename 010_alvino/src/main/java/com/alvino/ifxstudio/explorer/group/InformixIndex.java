/*
 * Leaf explorer node of type TABLE_INDEX for one index, recording its table name and whether it is
 * unique and clustered.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * An index of a table (type 22).
 */
public class InformixIndex extends BasicDatabaseObject {

    private final String tableName;
    private final boolean unique;
    private final boolean clustered;

    public InformixIndex(String owner, String name, String tableName, Boolean unique, Boolean clustered,
            DatabaseAccessor accessor) {
        super(accessor, owner, name);
        this.tableName = tableName;
        // Boolean.TRUE.equals turns a null or false argument into false, so callers may pass null
        // for an unknown flag.
        this.unique = Boolean.TRUE.equals(unique);
        this.clustered = Boolean.TRUE.equals(clustered);
    }

    public int getType() {
        return TABLE_INDEX;
    }

    public String getTypeDescription() {
        return "";
    }
}
