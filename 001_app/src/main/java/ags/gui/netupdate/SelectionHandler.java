/*
 * Refreshes the page's details view on every list selection event, including events where the
 * value is still adjusting.
 */
package ags.gui.netupdate;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {
    private final UpdateSelectionPage page;

    SelectionHandler(UpdateSelectionPage page) {
        this.page = page;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        this.page.showDetails();
    }
}
