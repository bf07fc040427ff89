package com.alvino.sqlexplorer.ui;

import javax.swing.JComponent;

/**
 * The view that a progress dialog belongs to: its progress panel, and what it
 * shows, refreshed. Nothing in the program implements it.
 */
interface ProgressView {

    JComponent getProgressPanel();

    void refresh();
}
