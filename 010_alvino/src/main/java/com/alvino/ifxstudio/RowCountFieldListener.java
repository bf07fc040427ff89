/*
 * Forwards each action event, unchanged, to the owning result toolbar's info-click handler; the
 * listener holds no state but that owner.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowCountFieldListener implements ActionListener {

    private final ResultToolbar owner;

    RowCountFieldListener(ResultToolbar owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.onInfoClicked(event);
    }
}
