/*
 * Forwards each key-typed event to the CredentialsPanel given at construction through its
 * onPasswordKeyTyped method.
 */
package com.alvino.monitor.config;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditorKeyListener extends KeyAdapter {
    CredentialsPanel editor;

    EditorKeyListener(CredentialsPanel owner) {
        this.editor = owner;
    }

    public void keyTyped(KeyEvent event) {
        CredentialsPanel worker = editor;
        worker.onPasswordKeyTyped(event);
    }
}
