package com.alvino.shellop;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.JFrame;

/**
 * Runs a server command of the server node's menu on the server's host,
 * behind a wait dialog.
 */
class FirstDialogTask extends Thread {

    /** the command run on the server's host */
    static final String COMMAND = "";

    private final JFrame frame;
    private final String title;
    private final String message;
    private final StudioNode node;
    private final String command;

    FirstDialogTask(DatabaseNodeExtension owner, JFrame frame, String title, String message, StudioNode node, JFrame parent) {
        this(frame, title, message, node, COMMAND);
    }

    FirstDialogTask(JFrame frame, String title, String message, StudioNode node, String command) {
        this.frame = frame;
        this.title = title;
        this.message = message;
        this.node = node;
        this.command = command;
    }

    public void run() {
        ShellOperations.runCommand(frame, title, message, node, command);
    }
}
