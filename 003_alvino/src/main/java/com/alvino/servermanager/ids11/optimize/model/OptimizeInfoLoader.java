/*
 * Loads rows for a named database by running one fixed query whose text the static block decodes.
 * Each row is mapped by column position into an OptimizeInfo. The accessor is stored in the
 * BaseServerModel base and used by loadInfo. isSupported gates the feature on the server version
 * and a global setting.
 */
package com.alvino.servermanager.ids11.optimize.model;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.ids11.BaseServerModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OptimizeInfoLoader extends BaseServerModel{
    
    private static String sqlQuery;
    
    static {
        // XOR-decode the query text with a repeating five-value key
        char[] chars = "".toCharArray();
        // The key repeats every five characters: index 5 uses 7 again, as index 0 does.
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        sqlQuery = new String(chars).intern();
    }

    /**
     * The accessor must be set here because loadInfo reads it back through getAccessor.
     */
    public OptimizeInfoLoader(DatabaseAccessor accessor) {
        this.setAccessor(accessor);
    }
    
    /**
     * Assumes the session is an InformixSession; a version below 115000, such as 114999, returns
     * false without checking the feature setting.
     */
    public static boolean isSupported(DatabaseAccessor accessor) {
        InformixSession session = (InformixSession)accessor.getSession();
        int version = session.getNumericVersion();
        if(version < 115000) {
            return false;
        }
        return ServerStudioUtils.isVersion9FeaturesEnabled();
    }
    
    public List loadInfo(String databaseName) throws SQLException {
        String stmtSQL = sqlQuery;
        List items = new ArrayList();
        DatabaseAccessor accessor = this.getAccessor();
        // Switching database changes the state of the shared accessor, and the new database
        // remains current after this method returns.
        accessor.switchDatabase(databaseName);
        ResultSet rs = accessor.executeResults(stmtSQL);
        // An empty result gives an empty list; any SQLException from the query or a read leaves
        // the method uncaught.
        while(rs.next()) {
            String tableName = rs.getString(1);
            String owner = rs.getString(2);
            String type = rs.getString(3);
            long rowCount = rs.getLong(4);
            String description = rs.getString(5);
            boolean enabled = rs.getBoolean(6);
            long dataSize = rs.getLong(7);
            long indexSize = rs.getLong(8);
            long freeSpace = rs.getLong(9);
            long usedSpace = rs.getLong(10);
            String partition = rs.getString(11);
            long extents = rs.getLong(12);
            long pages = rs.getLong(13);
            long fragments = rs.getLong(14);
            long lastUpdated = rs.getLong(15);
            items.add(new OptimizeInfo(tableName, owner, type, rowCount, description, enabled, dataSize, indexSize, freeSpace, usedSpace, partition, extents, pages, fragments, lastUpdated));
        }
        return items;
    }
    
}
