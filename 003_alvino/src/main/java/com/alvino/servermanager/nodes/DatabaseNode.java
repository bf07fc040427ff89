package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.servermanager.utils.NodeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A space of the server, with the values its row of the catalog holds.
 */
public class DatabaseNode extends BasicDatabaseObject {

    /** The page size of each server, by {@link #buildKey}. */
    public static Map nodeInstances = new HashMap();

    private final Integer number;

    public DatabaseNode(DatabaseAccessor accessor, String name, Integer number, Map attributes) {
        super(accessor, null, name);
        this.number = number;
        if (attributes != null) {
            for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                putProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getTypeDescription() {
        return getName();
    }

    public Integer getNumber() {
        return number;
    }

    public static String buildKey(DatabaseAccessor accessor, String name) {
        return new StringBuffer().append(accessor.getSession().getServerName()).append('.').append(name).toString();
    }

    /** Reads the page size of the accessor's server. */
    public static void initialize(DatabaseAccessor accessor) throws Exception {
        nodeInstances.put(buildKey(accessor, ""), new Long(NodeUtils.getChunkSize(accessor)));
    }
}
