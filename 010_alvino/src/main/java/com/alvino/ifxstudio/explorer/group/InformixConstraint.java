/*
 * A table constraint as a database object: its id, kind and owning table id are set once at
 * construction, and its type is always TABLE_CONSTRAINT.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A table constraint (type 23): its kind (DatabaseObject.CSTR_TYPE_...) is kept in the flags.
 */
public class InformixConstraint extends BasicDatabaseObject {

    private final int tableId;

    /**
     * Owner and name come before the accessor here, unlike the superclass constructor.
     */
    public InformixConstraint(String owner, String name, DatabaseAccessor accessor, int kind, int id, int tableId) {
        super(accessor, owner, name);
        this.id = id;
        // Callers read the kind from the inherited flags.
        this.flags = kind;
        this.tableId = tableId;
    }

    public int getType() {
        return TABLE_CONSTRAINT;
    }

    public int getID() {
        return id;
    }

    public String getTypeDescription() {
        return "";
    }
}
