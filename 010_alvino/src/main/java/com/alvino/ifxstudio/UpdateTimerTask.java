/*
 * TimerTask that calls the owning StudioFrame's runScheduledUpdate on each run, on the timer's own
 * thread rather than the Swing event thread.
 */
package com.alvino.ifxstudio;

import java.util.TimerTask;

/**
 * Timer helper that runs {@link StudioFrame#runScheduledUpdate()}.
 */
class UpdateTimerTask extends TimerTask {
    private final StudioFrame owner;

    UpdateTimerTask(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runScheduledUpdate();
    }
}
