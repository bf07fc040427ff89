/*
 * On each timer action it queues an EmptyTask, whose run body is empty, on the Swing event thread.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class TargetTimerListener implements ActionListener {

    private final ActionTarget target;

    TargetTimerListener(ActionTarget target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new EmptyTask(this));
    }
}
