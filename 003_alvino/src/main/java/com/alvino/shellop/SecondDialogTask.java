package com.alvino.shellop;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.JFrame;

/**
 * Runs another server command of the server node's menu on the server's
 * host, behind a wait dialog.
 */
class SecondDialogTask extends FirstDialogTask {

    /** the command run on the server's host */
    static final String COMMAND = "";

    SecondDialogTask(DatabaseNodeExtension owner, JFrame frame, String title, String message, StudioNode node, JFrame parent) {
        super(frame, title, message, node, COMMAND);
    }
}
