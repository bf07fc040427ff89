/*
 * Runs graph editor command 1016 when the menu item is chosen, then ticks the item again so it
 * stays checked even if the click cleared it.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class CheckedMenuItemListener implements ActionListener {

    private final GraphEditor owner;
    private final JCheckBoxMenuItem item;

    CheckedMenuItemListener(GraphEditor owner, JCheckBoxMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        GraphEditor.dispatchCommand(owner, 1016);
        item.setState(true);
    }
}
