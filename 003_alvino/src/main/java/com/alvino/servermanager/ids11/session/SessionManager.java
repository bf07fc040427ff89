package com.alvino.servermanager.ids11.session;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Ends sessions of a server through its administration functions, where the
 * server has them.
 */
public class SessionManager {

    private final DatabaseAccessor accessor;

    public SessionManager(DatabaseAccessor accessor) {
        this.accessor = accessor;
    }

    /** Whether the server has the administration database. */
    public boolean isAvailable() {
        try {
            ResultSet rs = accessor.executeResults("SELECT COUNT(*) FROM sysmaster:sysdatabases WHERE name = 'sysadmin'");
            try {
                return rs.next() && rs.getInt(1) > 0;
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            return false;
        }
    }

    /** Ends the session with the given id. */
    public void killSession(String sessionId) throws SQLException {
        PreparedStatement statement = accessor.getConnection().prepareStatement(
                "EXECUTE FUNCTION sysadmin:task('onmode', 'z', ?)");
        try {
            statement.setString(1, sessionId);
            statement.execute();
        } finally {
            statement.close();
        }
    }

    public void handleSession(String sessionId) throws SQLException {
        killSession(sessionId);
    }
}
