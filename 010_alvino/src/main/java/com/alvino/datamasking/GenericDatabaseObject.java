package com.alvino.datamasking;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/** A database object known only by its type, id, name and owner, such as a source typed in by the user. */
public class GenericDatabaseObject extends BasicDatabaseObject {

    private final int type;

    public GenericDatabaseObject(int type, int id, String name, String owner, DatabaseAccessor accessor) {
        super(accessor, owner, name);
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public int getID() {
        return id;
    }

    public String getTypeDescription() {
        return "";
    }
}
