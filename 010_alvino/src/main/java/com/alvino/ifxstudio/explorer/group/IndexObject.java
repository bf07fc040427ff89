package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A database object of type 4 of the object factory; the tables node lists
 * them with their partition number and extent count.
 */
public class IndexObject extends BasicDatabaseObject {

    public IndexObject(DatabaseAccessor accessor, String name, String owner, int id, int flags) {
        super(accessor, owner, name);
        this.id = id;
        this.flags = flags;
    }

    public int getType() {
        return VIEW;
    }

    public int getID() {
        return id;
    }

    public String getTypeDescription() {
        return "";
    }
}
