package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.util.Vector;

/**
 * Loads the table meta data of the objects of one connection; a table that
 * fails is left out and its error written to the log.
 */
class MetaDataLoader {

    static IfxTableMetaData[] loadMetaData(DatabaseAccessor accessor, Vector objects, ProgressController progress, StringBuffer errorLog) {
        Vector loaded = new Vector();
        for (int i = 0; i < objects.size(); i++) {
            DatabaseObject object = (DatabaseObject) objects.elementAt(i);
            try {
                loaded.add(new IfxTableMetaData(object));
            } catch (Exception e) {
                errorLog.append(object.getName()).append(' ').append(e.getMessage()).append('\n');
            }
            if (progress != null) {
                progress.setProgress((i + 1) * 100 / objects.size());
            }
        }
        return (IfxTableMetaData[]) loaded.toArray(new IfxTableMetaData[loaded.size()]);
    }
}
