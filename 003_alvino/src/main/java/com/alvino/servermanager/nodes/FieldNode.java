package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A named object of the server shown with its properties.
 */
public class FieldNode extends BasicDatabaseObject {

    public FieldNode(DatabaseAccessor accessor, String name) {
        super(accessor, null, name);
    }

    public String getTypeDescription() {
        return getName();
    }
}
