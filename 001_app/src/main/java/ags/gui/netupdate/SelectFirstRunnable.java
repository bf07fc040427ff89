/*
 * Selects the first row of the page's list when run, and does nothing if the given item list is
 * empty.
 */
package ags.gui.netupdate;

import java.util.List;

class SelectFirstRunnable implements Runnable {
    private final List items;
    private final UpdateSelectionPage page;

    SelectFirstRunnable(UpdateSelectionPage p, List items) {
        this.page = p;
        this.items = items;
    }

    public void run() {
        if (this.items.size() > 0) {
            UpdateSelectionPage.getList(this.page).setSelectedIndex(0);
        }
    }
}
