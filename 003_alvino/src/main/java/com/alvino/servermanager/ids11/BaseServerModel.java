package com.alvino.servermanager.ids11;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A model of server data that is read through a database accessor.
 */
public abstract class BaseServerModel {

    private DatabaseAccessor accessor;

    public DatabaseAccessor getAccessor() {
        return accessor;
    }

    public void setAccessor(DatabaseAccessor accessor) {
        this.accessor = accessor;
    }
}
