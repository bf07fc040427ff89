package com.alvino.sqlexplorer.ui;

import javax.swing.JDialog;

/**
 * The progress dialog of a SQL explorer view, which its closing task serves.
 * Only the field and accessor that task calls; nothing in the program creates
 * such a dialog.
 */
abstract class ProgressDialog extends JDialog {

    protected ProgressView ownerView;

    static ProgressView getOwnerView(ProgressDialog dialog) {
        return dialog.ownerView;
    }
}
