package com.alvino.ifxstudio;

/**
 * Runs the DisplayHelper refresh.
 */
class DisplayRefreshRunnable implements Runnable {
    @Override
    public void run() {
        DisplayHelper.refresh();
    }
}
