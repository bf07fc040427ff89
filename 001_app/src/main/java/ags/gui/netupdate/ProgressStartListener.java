/*
 * Action listener that, on each event, queues one progress-bar tick on the Swing event thread
 * through invokeLater, and exposes its page to that tick through a static accessor.
 */
package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ProgressStartListener implements ActionListener {
    private final ProgressPage updater;

    ProgressStartListener(ProgressPage updater) {
        this.updater = updater;
    }

    public void actionPerformed(ActionEvent ae) {
        SwingUtilities.invokeLater(new ProgressTickRunnable(this));
    }

    static ProgressPage getUpdater(ProgressStartListener owner) {
        return owner.updater;
    }
}
