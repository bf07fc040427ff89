/*
 * Exception whose message is a fixed prefix joined to a location buffer's text; as an SQLException
 * subclass, SQLException handlers also catch it.
 */
package com.alvino.sentinel.versioncontrol;

import java.sql.SQLException;

public class VersionControlException extends SQLException {
    private static final String MESSAGE_PREFIX = "";

    public VersionControlException(StringBuffer location) {
        super(MESSAGE_PREFIX + location, "");
    }
}
