package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * An object of the server that a session holds.
 */
public class ObjectNode extends BasicDatabaseObject {

    private final String sessionId;

    public ObjectNode(DatabaseAccessor accessor, String name, String sessionId) {
        super(accessor, null, name == null ? null : name.trim());
        this.sessionId = sessionId == null ? null : sessionId.trim();
    }

    public String getTypeDescription() {
        return getName();
    }

    /** The session that holds the object. */
    public SessionNode getSessionNode() {
        return new SessionNode(getAccessor(), Integer.parseInt(sessionId), sessionId, null, null);
    }
}
