/*
 * Turns a close action into the frame's closing sequence: it builds a WINDOW_CLOSING event for the
 * workspace frame, hands it to onWindowClosing, and only then calls close(). If onWindowClosing
 * throws DocumentCloseAbortedException, close() is skipped and the workspace stays open.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

class CloseDocumentListener implements ActionListener {
    
    private final StudioFrame workspace;
    
    CloseDocumentListener(StudioFrame parent) {
        super();
        workspace = parent;
    }
    
    public void actionPerformed(ActionEvent e) {
        try {
            WindowEvent windowEvent = new WindowEvent(workspace.frame,
                    WindowEvent.WINDOW_CLOSING);
            workspace.onWindowClosing(windowEvent);
            workspace.close();
        } catch (DocumentCloseAbortedException ex) {
            // nothing to do here
        }
    }
}
