/*
 * Action listener that makes the owning update selection page check all of its entries on every
 * press.
 */
package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckAllHandler implements ActionListener {
    private final UpdateSelectionPage page;

    CheckAllHandler(UpdateSelectionPage pg) {
        this.page = pg;
    }

    public void actionPerformed(ActionEvent event) {
        this.page.checkAll();
    }
}
