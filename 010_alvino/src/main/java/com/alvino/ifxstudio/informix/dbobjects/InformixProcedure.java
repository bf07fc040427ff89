/*
 * Describes a stored routine in the explorer with its return type text, and keeps its id and flags
 * in the inherited fields; getID returns that id, the type is PROCEDURE and the type description
 * is empty.
 */
package com.alvino.ifxstudio.informix.dbobjects;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A stored procedure or function (type 2) with its return type.
 */
public class InformixProcedure extends BasicDatabaseObject {

    private final String returnType;

    public InformixProcedure(DatabaseAccessor accessor, String owner, String name, String returnType, int id,
            int flags) {
        super(accessor, owner, name);
        this.returnType = returnType;
        this.id = id;
        this.flags = flags;
    }

    public int getType() {
        return PROCEDURE;
    }

    public int getID() {
        return id;
    }

    public String getTypeDescription() {
        return "";
    }
}
