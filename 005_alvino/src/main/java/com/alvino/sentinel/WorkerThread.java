/*
 * Runs a Session's shell setup on a daemon thread. It makes sure the Session has an active shell,
 * creating one if needed, then activates and attaches it. Any failure goes back through the
 * Session's error field instead of being thrown. requestStop sets stopRequested and wakes the
 * Session, and run wakes it again on exit when a stop was requested.
 */
package com.alvino.sentinel;

import java.sql.SQLException;

public class WorkerThread extends Thread {
    private boolean stopRequested;
    private int id;
    private Object monitor;
    private final Session owner;
    /**
     * Filled by the static block when the class loads; the constructor names the thread with
     * strings[1], and run logs with strings[0].
     */
    private static String[] strings;

    public WorkerThread(Session owner, int id) {
        super(strings[1]);
        this.owner = owner;
        this.monitor = new Object();
        // As a daemon, this thread does not keep the JVM alive.
        this.setDaemon(true);
        this.id = id;
    }

    public void requestStop() {
        stopRequested = true;
        Session.wakeUp(this.owner);
    }

    public void run() {
        System.currentTimeMillis();
        try {
            // The error is cleared first so a stale error from an earlier run is not taken as this
            // run's result.
            Session.setError(owner, null);
            try {
                Session.setError(owner, null);
                if (Session.getShell(owner) == null
                        || !Session.getShell(owner).isActive()) {
                    owner.createShell();
                    Registry.log(strings[0]+owner.description);
                }

                 Session.getShell(owner).activate();

                Session.attachShell(owner,  Session.getShell(
                        owner));

                Session.setError(owner, null);
                // A pending abort request becomes the aborted state only when setup finished
                // without an exception.
                if (owner.abortRequested) {
                    owner.aborted = true;
                    owner.abortRequested = false;
                }
            } catch (Exception exception) {
                if (stopRequested) {
                    exception.printStackTrace();
                }
                // When an abort was requested the failure is dropped and the error stays null.
                // Otherwise it becomes an SQLException whose vendor code depends on whether a
                // deadline is set, and the outer catch stores it.
                if (!owner.abortRequested) {
                    throw new SQLException(exception.getMessage(),
                                           "",owner.deadline>0L? -5718169:-5718168);
                }
            }
        } catch (Throwable err) {
            Session.setError(owner, err);
        }
        // Reached after success and after any caught failure: the Session is told it has no
        // worker, then woken if a stop was requested.
        Session.setWorker(owner, null);
        if (stopRequested) {
            Session.wakeUp(owner);
        }
    }
    static {
        // Builds both names before any constructor call reads strings[1].
        String[] strings = new String[2];
        char[] c0 = "".toCharArray();
        for (int i = 0; i < c0.length; i++) {
            char ch = c0[i];
            switch (i % 5) {
              case 0:
                ch ^= 34;
                break;
              case 1:
                ch ^= 124;
                break;
              case 2:
                ch ^= 110;
                break;
              case 3:
                ch ^= 33;
                break;
              default:
                ch ^= 36;
            }
            c0[i] = ch;
        }
        strings[0] = new String(c0).intern();
        char[] c1 = "".toCharArray();
        for (int i = 0; i < c1.length; i++) {
            char ch = c1[i];
            switch (i % 5) {
              case 0:
                ch ^= 34;
                break;
              case 1:
                ch ^= 124;
                break;
              case 2:
                ch ^= 110;
                break;
              case 3:
                ch ^= 33;
                break;
              default:
                ch ^= 36;
            }
            c1[i] = ch;
        }
        strings[1] = new String(c1).intern();
        WorkerThread.strings = strings;
    }
}
