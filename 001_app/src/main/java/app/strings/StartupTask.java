/*
 * Runnable that calls only runUpdate when ApplicationContext.state is 0 and the flag is true; in
 * every other case it calls finishProgress.
 */
package app.strings;

/** Runs UpdateProgressDialog.runUpdate() when the flag is set, otherwise UpdateProgressDialog.finishProgress()
 */
class StartupTask implements Runnable {
    private final boolean flag;
    private final UpdateProgressDialog target;

    StartupTask(boolean flag, UpdateProgressDialog target) {
        this.flag = flag;
        this.target = target;
    }

    public void run() {
        // The state is read once into a local, so the second check after runUpdate sees the same
        // value and always returns.
        int state = ApplicationContext.state;
        StartupTask task = this;
        if (state == 0) {
            if (task.flag) {
                target.runUpdate();
                if (state == 0) {
                    return;
                }
            }
            task = this;
        }
        task.target.finishProgress();
    }
}
