package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ProgressTimerListener implements ActionListener {

    private final Installer wizard;

    ProgressTimerListener(Installer wizard) {
        this.wizard = wizard;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new ProgressTick(this));
    }

    static Installer getOwner(ProgressTimerListener pt) {
        return pt.wizard;
    }
}
