package com.alvino.sentinel;

import java.sql.Connection;

/**
 * Stand-in for the Sentinel agent's server context (the agent is a server that commands other
 * machines and is not rebuilt here): its settings, its command-line options, its stop flag and
 * lock, and the connection it closes.
 */
public class AppContext {
    public static boolean silent;
    public static boolean stopping;
    public static boolean modeEnabled;
    public static int numericOption;
    private static final Object lock = new Object();
    private static final AppContext instance = new AppContext();

    public ConfigMap settings = new ConfigMap();
    Connection connection;

    public static AppContext getInstance() {
        return instance;
    }

    public static Registry getRegistry() {
        return Registry.getInstance();
    }

    public static void log(String message) {
        Registry.logError(message);
    }

    public static Object getLock() {
        return lock;
    }

    /** The agent's port: the number given on its command line. */
    public static int getPort() {
        return numericOption;
    }

    /** The agent's server is not rebuilt: there is nothing to start. */
    public void launch() {
    }

    static void closeConnection(AppContext context) {
        try {
            if (context.connection != null)
                context.connection.close();
        } catch (Exception e) {
            // a connection that fails to close is dropped all the same
        }
        context.connection = null;
    }
}
