package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * An object of a folder whose objects are of several types: it keeps the type the catalog gave.
 */
public class ObjectEntry extends BasicDatabaseObject {

    private final int type;

    public ObjectEntry(DatabaseAccessor accessor, String name, String owner, int type, int id) {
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
