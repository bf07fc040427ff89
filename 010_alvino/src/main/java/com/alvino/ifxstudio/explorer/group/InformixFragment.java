/*
 * Leaf explorer node of type SYNONYM for one catalog object, holding its name, owner, catalog id
 * and flags. InformixLibrary creates these from systables rows.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A database object of type 12 of the object factory.
 */
public class InformixFragment extends BasicDatabaseObject {

    public InformixFragment(DatabaseAccessor accessor, String name, String owner, int id) {
        // Catalog listings use this shorter form, which sets flags to 0.
        this(accessor, name, owner, id, 0);
    }

    public InformixFragment(DatabaseAccessor accessor, String name, String owner, int id, int flags) {
        super(accessor, owner, name);
        // id and flags are inherited fields, and getID reads id back.
        this.id = id;
        this.flags = flags;
    }

    public int getType() {
        return SYNONYM;
    }

    public int getID() {
        return id;
    }

    public String getTypeDescription() {
        return "";
    }
}
