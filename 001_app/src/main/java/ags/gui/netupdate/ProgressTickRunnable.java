/*
 * Advances the page's progress bar by one and wraps it back to the minimum on reaching the
 * maximum, so repeated ticks cycle the bar; with minimum 0 and maximum 100, value 99 becomes 100
 * and is at once reset to 0.
 */
package ags.gui.netupdate;

class ProgressTickRunnable implements Runnable {
    private final ProgressStartListener owner;

    ProgressTickRunnable(ProgressStartListener owner) {
        this.owner = owner;
    }

    public void run() {
        ProgressStartListener.getUpdater(owner).getProgressBar().setValue(
                ProgressStartListener.getUpdater(owner).getProgressBar().getValue() + 1);
        if (ProgressStartListener.getUpdater(owner).getProgressBar().getValue() >= ProgressStartListener.getUpdater(owner).getProgressBar().getMaximum())
            ProgressStartListener.getUpdater(owner).getProgressBar().setValue(ProgressStartListener.getUpdater(owner).getProgressBar().getMinimum());
    }
}
