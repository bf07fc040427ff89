/*
 * Sends action events either to RefreshHandler.onAction or to ComponentEventHandler.onRefresh,
 * depending on which constructor created the listener.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    private final RefreshHandler owner;
    private final ComponentEventHandler target;

    RefreshActionListener(RefreshHandler owner) {
        this.owner = owner;
        this.target = null;
    }

    RefreshActionListener(ComponentEventHandler target) {
        this.owner = null;
        this.target = target;
    }

    /**
     * Only one constructor sets owner and the other leaves it null, so a null owner selects the
     * target path.
     */
    public void actionPerformed(ActionEvent event) {
        if (this.owner != null)
            this.owner.onAction(event);
        else
            this.target.onRefresh(event);
    }
}
