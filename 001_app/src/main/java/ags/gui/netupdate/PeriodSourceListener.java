/*
 * Action listener that has the owning source page update its enabled state each time the attached
 * control fires.
 */
package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PeriodSourceListener implements ActionListener {
    private final SourceSelectionPage owner;

    PeriodSourceListener(SourceSelectionPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.updateEnabledState();
    }
}
