package com.alvino.sentinel;

/**
 * Stand-in for a session of the Sentinel agent on a monitored machine (the agent is a server that
 * commands other machines and is not rebuilt here): the shell its worker drives, the worker, the
 * last error and the abort flags. It has no shell to create: creating one fails.
 */
public class Session {

    /** A shell the session's worker drives. */
    public interface Shell {
        boolean isActive();

        void activate() throws Exception;

        void initialize() throws Exception;

        void start() throws Exception;

        /** Runs a command and returns what the shell answers within the timeout. */
        String execute(String command, int timeout) throws java.io.IOException;

        int getType();
    }

    String description;
    boolean abortRequested;
    boolean aborted;
    long deadline;
    private Shell shell;
    private Throwable error;
    private WorkerThread worker;

    /** The agent's remote shells are not rebuilt: no shell is made. */
    void createShell() throws Exception {
        throw new UnsupportedOperationException();
    }

    public static Shell getShell(Session session) {
        return session.shell;
    }

    static void attachShell(Session session, Shell shell) {
        session.shell = shell;
    }

    static void setError(Session session, Throwable error) {
        session.error = error;
    }

    static void setWorker(Session session, WorkerThread worker) {
        session.worker = worker;
    }

    /** Wakes whoever waits on the session. */
    static void wakeUp(Session session) {
        synchronized (session) {
            session.notifyAll();
        }
    }
}
