/*
 * Shows the text gathered in a StringBuffer as a message dialog over the studio's current frame
 * when run.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

class BufferMessageRunnable implements Runnable {
    private final StringBuffer buffer;
    private final ViewHost owner;

    BufferMessageRunnable(ViewHost owner, StringBuffer buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    /**
     * The buffer is turned into a string only here, so text appended after construction but before
     * run still shows up.
     */
    public void run() {
        NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), this.buffer.toString());
    }
}
