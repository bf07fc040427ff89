/*
 * Runnable that TargetTimerListener queues on each tick; its run body is empty.
 */
package app.strings;

class EmptyTask implements Runnable {

    private final TargetTimerListener listener;

    EmptyTask(TargetTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
