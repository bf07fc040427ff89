package com.alvino.servermanager.utils;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * An object named by its id, name, owner and type alone, without a node of
 * the explorer behind it.
 */
public class ObjectDescriptor extends BasicDatabaseObject {

    private final int type;

    public ObjectDescriptor(int id, String name, String owner, DatabaseAccessor accessor, int type) {
        super(accessor, owner, name);
        this.id = id;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getID() {
        return id;
    }

    public String getTypeDescription() {
        return getName();
    }
}
