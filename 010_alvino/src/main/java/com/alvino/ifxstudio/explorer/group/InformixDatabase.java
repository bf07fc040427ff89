/*
 * Represents one database as an explorer node whose children are the folder nodes listed in
 * FOLDERS, one for each code, made through InformixObjectFactory on the first getChildren call and
 * then cached. The node has no owner and takes its name from the accessor's database.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.informix.InformixObjectFactory;

/**
 * A database of a server (type 11): its children are the folders of its
 * objects, made by the object factory.
 */
public class InformixDatabase extends BasicDatabaseObject {

    /**
     * The order here is the order in which the folders appear under the database node.
     */
    private static final int[] FOLDERS = { DatabaseObject.FOLDER_TABLE, DatabaseObject.FOLDER_PROCEDURE,
            DatabaseObject.FOLDER_TRIGGER, DatabaseObject.FOLDER_VIEW, DatabaseObject.FOLDER_DATATYPE,
            DatabaseObject.FOLDER_SYNONYM, DatabaseObject.FOLDER_PROCEDURE_EXTERNAL, DatabaseObject.FOLDER_SEQUENCE };

    private StudioNode[] children;

    public InformixDatabase(DatabaseAccessor accessor) {
        super(accessor, null, accessor.getDatabase());
    }

    public int getType() {
        return DatabaseObject.DATABASE;
    }

    public String getTypeDescription() {
        return "";
    }

    public boolean allowsChildren() {
        return true;
    }

    public StudioNode[] getChildren(boolean reload) {
        // The folders are built only when no array is cached. The reload flag is not consulted, so
        // the folders stay until setChildren replaces them.
        if (children == null) {
            children = new StudioNode[FOLDERS.length];
            for (int i = 0; i < FOLDERS.length; i++) {
                children[i] = InformixObjectFactory.createObject(FOLDERS[i], accessor, null, null, 0, null);
            }
        }
        return children;
    }

    public void setChildren(StudioNode[] children) {
        this.children = children;
    }
}
