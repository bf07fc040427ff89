/*
 * Passes each action event to the editor frame's onAction, which for the frame's close button
 * disposes the window.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorFrameActionListener implements ActionListener {

    EditorFrame target;

    EditorFrameActionListener(EditorFrame target) {
        this.target = target;
    }

    public void actionPerformed(final ActionEvent event) {
        target.onAction(event);
    }


}
