/*
 * Makes two menu check boxes act as a pair: choosing one ticks it, clears the other and then runs
 * graph editor command 1017.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ExclusiveCheckBoxListener implements ActionListener {

    private final JCheckBoxMenuItem checkedItem;
    private final JCheckBoxMenuItem uncheckedItem;
    private final GraphEditor owner;

    ExclusiveCheckBoxListener(GraphEditor owner, JCheckBoxMenuItem checkedItem, JCheckBoxMenuItem uncheckedItem) {
        this.owner = owner;
        this.checkedItem = checkedItem;
        this.uncheckedItem = uncheckedItem;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Both states are set before the command runs, so the menu already shows the choice.
        checkedItem.setState(true);
        uncheckedItem.setState(false);
        GraphEditor.dispatchCommand(owner, 1017);
    }
}
