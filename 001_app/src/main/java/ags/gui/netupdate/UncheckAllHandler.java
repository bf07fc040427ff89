/*
 * Action listener that makes the owning update selection page uncheck all of its entries on every
 * press.
 */
package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UncheckAllHandler implements ActionListener {
    private final UpdateSelectionPage page;

    UncheckAllHandler(UpdateSelectionPage pg) {
        this.page = pg;
    }

    public void actionPerformed(ActionEvent event) {
        this.page.uncheckAll();
    }
}
