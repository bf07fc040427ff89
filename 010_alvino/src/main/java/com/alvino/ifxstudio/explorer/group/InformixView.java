/*
 * Leaf explorer node of type TRIGGER, holding a name, owner, catalog id and flags. InformixTrigger
 * builds one for each systriggers row.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A database object of type 3 of the object factory.
 */
public class InformixView extends BasicDatabaseObject {

    public InformixView(DatabaseAccessor accessor, String name, String owner, int id, int flags) {
        super(accessor, owner, name);
        this.id = id;
        // id and flags are inherited fields, and getID returns id.
        this.flags = flags;
    }

    public int getType() {
        return TRIGGER;
    }

    public int getID() {
        return id;
    }

    public String getTypeDescription() {
        return "";
    }
}
