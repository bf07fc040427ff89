package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.regraph.util.ObjectSource;

/**
 * Handles the actions of the reference graph on database objects.
 */
class ActionHandler {

    /**
     * the source of a graph document opened on the object by the action
     */
    static ObjectSource createSource(ObjectSource parent, DatabaseObject object, int actionCode) {
        ObjectSource source = new ObjectSource();
        source.id = actionCode;
        source.name = object.getName();
        return source;
    }
}
