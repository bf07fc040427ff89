package com.alvino.servermanager.replicate;

import javax.swing.JDialog;

/**
 * The replication dialog, whose table shows database objects through the
 * package's cell renderer. The renderer calls none of its members; nothing in
 * the program creates it (the server manager node that opens it stays out of
 * the build).
 */
public abstract class ReplicateDialog extends JDialog {
}
