/*
 * Static helper that reads one named boolean property of a session; the private constructor
 * prevents instances.
 */
package com.alvino.servermanager.utils;

import com.alvino.ifxstudio.api.db.DatabaseSession;

/**
 * Reads the switches a session holds.
 */
public class SessionUtils {

    private SessionUtils() {
    }

    public static boolean isEnabled(DatabaseSession session, String key) {
        return session.getBooleanProperty(key);
    }
}
