/*
 * Defers a refresh of its project document: each action queues a RefreshTask on the Swing event
 * thread instead of refreshing inline, and the static getPanel accessor lets that task reach the
 * private document field.
 */
package com.alvino.projectfolders.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class RefreshActionListener implements ActionListener {

    private final ProjectDocument panel;

    RefreshActionListener(ProjectDocument panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    static ProjectDocument getPanel(RefreshActionListener actionListener) {
        return actionListener.panel;
    }
}
