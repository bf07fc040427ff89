package com.alvino.ifxstudio;

/**
 * The last step of the shutdown, once the configuration is saved: it waits
 * until no other shutdown step holds the lock and ends the program.
 */
public class ShutDownRunner {

    private final String[] paths;

    public ShutDownRunner(String[] paths) {
        this.paths = paths;
    }

    public void execute(Object lock, boolean close) {
        synchronized (lock) {
            System.exit(0);
        }
    }
}
