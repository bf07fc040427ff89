/*
 * Adds one to the owning wizard's progress bar and wraps it back to the minimum when it reaches
 * the maximum, so the bar cycles forever; for example, with a range of 0 to 100, a value of 99
 * becomes 100 and is reset to 0 at once.
 */
package app.strings;

class ProgressTick implements Runnable {

    private final ProgressTimerListener timer;

    ProgressTick(ProgressTimerListener timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        final NetUpdateLibrary w = ProgressTimerListener.getOwner(timer);
        w.progressBar.setValue(
            w.progressBar.getValue() + 1);
        if (w.progressBar.getValue() >= w.progressBar.getMaximum()) {
            w.progressBar.setValue(w.progressBar.getMinimum());
        }
    }
}
