package com.alvino.permission.mapped;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A panel that shows the objects of one server connection.
 */
interface ObjectPanelContract {

    void setAccessor(DatabaseAccessor accessor, boolean forceReload);
}
