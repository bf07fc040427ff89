package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The folder of the synonyms of a database (type 122), listed as InformixLibrary lists its own.
 */
public class InformixCheckConstraint extends InformixLibrary {

    public InformixCheckConstraint(DatabaseAccessor accessor) {
        super(accessor);
    }

    public int getType() {
        return FOLDER_TABLE_INDEX;
    }
}
