package com.alvino.ha.util;

import com.alvino.ha.ifxmodel.IfxServerModel;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;

import java.sql.SQLException;
import java.util.List;

/**
 * Ties the server models of a topology to the login profiles and connections of the studio.
 */
public class Formatter {

    private Formatter() {
    }

    /** The text shown for a server type. */
    public static String format(int kind) {
        return Integer.toString(kind);
    }

    public static LoginProfile[] getLoginProfiles() {
        return ProfileManager.getAllProfiles();
    }

    /**
     * The profile of the given name, else the first profile of the model's server;
     * null, or an exception when <code>required</code>, if there is none.
     */
    public static LoginProfile findProfile(String name, boolean required, IfxServerModel model) throws SQLException {
        LoginProfile profile = name == null ? null : ProfileManager.getProfile(name);
        if (profile == null && model != null) {
            LoginProfile[] profiles = ProfileManager.getServerProfiles(model.getServerName());
            if (profiles != null && profiles.length > 0) {
                profile = profiles[0];
            }
        }
        if (profile == null && required) {
            throw new SQLException(model == null ? name : model.getServerName());
        }
        return profile;
    }

    /** The profiles of a list of server models, in the same order. */
    public static LoginProfile[] toProfiles(List models) throws SQLException {
        LoginProfile[] profiles = new LoginProfile[models.size()];
        for (int i = 0; i < profiles.length; i++) {
            IfxServerModel model = (IfxServerModel) models.get(i);
            profiles[i] = findProfile(model.getProfileName(), true, model);
        }
        return profiles;
    }

    /** An accessor on the server of the model, connecting through its profile if it has none yet. */
    public static DatabaseAccessor get(IfxServerModel server) throws SQLException {
        if (server.getAccessor() != null) {
            return server.getAccessor();
        }
        LoginProfile profile = findProfile(server.getProfileName(), true, server);
        DatabaseDriver driver = ConnectionManager.getDriver(profile.getDriverName());
        return ConnectionManager.createSession(driver.getClass(), profile).createAccessor();
    }
}
