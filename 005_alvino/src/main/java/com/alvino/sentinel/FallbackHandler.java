package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the Sentinel agent's handler of last resort (the agent is a server that commands
 * other machines and is not rebuilt here): a plain Handler.
 */
public class FallbackHandler extends Handler {

    public FallbackHandler(Context context, Connection connection) throws SQLException {
        super(context, connection);
    }
}
