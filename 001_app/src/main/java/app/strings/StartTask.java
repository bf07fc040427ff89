/*
 * When run, starts the action target's progress timer.
 */
package app.strings;

class StartTask implements Runnable {

    private final ActionTarget target;

    StartTask(ActionTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.progressTimer.start();
    }
}
