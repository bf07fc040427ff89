/*
 * On each timer action it queues a ProgressTick on the Swing event thread, so only that thread
 * touches the progress bar; getOwner lets the tick reach the wizard.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ProgressTimerListener implements ActionListener {

    private final NetUpdateLibrary wizard;

    ProgressTimerListener(NetUpdateLibrary wizard) {
        this.wizard = wizard;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new ProgressTick(this));
    }

    static NetUpdateLibrary getOwner(ProgressTimerListener pt) {
        return pt.wizard;
    }
}
