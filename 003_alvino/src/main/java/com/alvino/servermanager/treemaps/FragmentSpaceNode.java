/*
 * Table-space node that keeps all TableSpaceNode state and changes only how createDatabaseObject
 * builds its database object.
 */
package com.alvino.servermanager.treemaps;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.InformixObjectFactory;

public class FragmentSpaceNode extends TableSpaceNode {

    public FragmentSpaceNode(TETableMetaData metaData) {
        super(metaData);
    }

    public FragmentSpaceNode(DatabaseObject object) {
        super(object);
    }

    /**
     * Opens an accessor on the node's database like the base method, but passes type code 22 and
     * an argument array of the node name and two false flags.
     */
    @Override
    public DatabaseObject createDatabaseObject(DatabaseAccessor accessor) throws Exception {
        return InformixObjectFactory.createObject(22, accessor.getSession().createAccessor(getDatabase()), getOwner(), getName(),
                0, new Object[]{getName(), Boolean.FALSE, Boolean.FALSE});
    }
}
