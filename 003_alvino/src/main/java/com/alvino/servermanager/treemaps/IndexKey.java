package com.alvino.servermanager.treemaps;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.treemap.dbspace.DbSpaceTreeModel;

/**
 * Gives the document its tree map's model: of the database where a database
 * is opened, else of the whole server; sized as the opener's mode says.
 */
class IndexKey implements Runnable {

    private final DbSpaceOpener opener;

    IndexKey(DbSpaceOpener opener) {
        this.opener = opener;
    }

    public void run() {
        ObjectDocumentPanel owner = DbSpaceOpener.getOwner(opener);
        DatabaseObject object = ObjectDocumentPanel.getDatabaseObject(owner);
        String space = object.getType() == DatabaseObject.DATABASE ? object.getName() : null;
        ObjectDocumentPanel.assignTreeMapModel(owner, new DbSpaceTreeModel(ObjectDocumentPanel.getAccessorOf(owner), space,
                ObjectDocumentPanel.getModeName(DbSpaceOpener.getIndex(opener))));
    }
}
