package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The folder of the sequences of a database (type 112), listed as InformixDbspace lists its own.
 */
public class InformixSchema extends InformixDbspace {

    public InformixSchema(DatabaseAccessor accessor) {
        super(accessor);
    }

    public int getType() {
        return FOLDER_PROCEDURE_EXTERNAL;
    }
}
