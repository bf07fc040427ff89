/*
 * Tears down a ShellOwner by closing any open session and releasing a releasable page source, with
 * errors in those steps ignored. The finally block then clears the session, calls stop and
 * releases the target before the closing flag is set to true.
 */
package com.alvino.shell;

class ShutdownTask implements Runnable {
    private final ShellOwner owner;

    ShutdownTask(ShellOwner owner) {
        this.owner = owner;
    }

    public void run() {
        ShellOwner.setClosing(owner, false);

        try {
            if ((boolean) (
                    ShellOwner.getSession(owner) != null
                            && !ShellOwner.getSession(owner).isClosed())) {
                ShellOwner.getSession(owner).close();
                ShellOwner.setSession(owner, null);
            }

            PageSource pages = ShellOwner.getPages(owner);
            if ((boolean) (pages instanceof ReleasablePageSource)) {
                pages = ShellOwner.getPages(owner);
                ((ReleasablePageSource) pages).release();
            }
        } catch (Exception exc) {
            // failures while closing are ignored; cleanup still runs below
        } finally {
            // Clears the session again, so it ends null even when close threw.
            ShellOwner.setSession(owner, null);

            owner.stop(120);
            ShellOwner.releaseTarget(ShellOwner.getTarget(owner));
        }
        // Skipped if stop or releaseTarget throws, since that exception leaves run.
        ShellOwner.setClosing(owner, true);
    }
}
