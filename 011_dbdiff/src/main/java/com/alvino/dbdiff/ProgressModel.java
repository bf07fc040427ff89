package com.alvino.dbdiff;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** Shows in a bar how far a comparison has come: the item it is at, on the event thread. */
class ProgressModel implements ResultListener {
    final JProgressBar bar;

    ProgressModel(JProgressBar bar) {
        this.bar = bar;
    }

    public void onRowProcessed(DiffRecord record, int progress, int index) {
        SwingUtilities.invokeLater(new IntArgumentTask(this, index));
    }

    public void onFinished() {
        SwingUtilities.invokeLater(new IntArgumentTask(this, bar.getMaximum()));
    }

    static void updateIndex(ProgressModel model, int index) {
        model.bar.setValue(index);
    }
}
