package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * A folder shown below a table or view in the explorer. It stands for the
 * object it belongs to, under a caption of its own, and keeps its children.
 */
public class ObjectNode extends DelegatingDatabaseObject {
    protected DatabaseObject databaseObject;
    protected StudioNode[] children;
    private String caption;

    public ObjectNode(DatabaseObject object, String caption) {
        super(object);
        this.databaseObject = object;
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public String getSpecification() {
        return caption;
    }

    public StudioNode[] getChildren(boolean refresh) {
        return children;
    }
}
