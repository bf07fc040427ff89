/*
 * Action listener that closes a StudioFrame as if its window were being closed. It builds a
 * WINDOW_CLOSING event for the frame's window, passes it to the frame's window handler, and then
 * calls close.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

class CloseWindowActionListener implements ActionListener {

    private final StudioFrame owner;

    CloseWindowActionListener(StudioFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {

        try {
            // synthesize a window closing event
            final WindowEvent wevent = new WindowEvent(
                    owner.window, WindowEvent.WINDOW_CLOSING);
            // When onWindowEvent throws DocumentCloseAbortedException, close is skipped; that
            // exception from either call ends the action without any message.
            owner.onWindowEvent(wevent);
            owner.close();
        } catch (DocumentCloseAbortedException exc) {
            // document prevented close - intentionally ignored
        }
    }
}
