/*
 * A task that LayoutRefreshListener queues on the Swing event thread after a refresh; it makes the
 * application's current frame visible.
 */
package com.alvino.servermanager.fragmentation.components;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

class FrameShower implements Runnable {
    private final LayoutRefreshListener owner;
    
    FrameShower(LayoutRefreshListener owner) {
        this.owner = owner;
    }
    
    public void run() {
        StudioApplication.getCurrentFrame().setVisible(true);
    }
}
