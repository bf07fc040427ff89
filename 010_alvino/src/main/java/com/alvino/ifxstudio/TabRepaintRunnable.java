/*
 * Runnable that repaints the owning StudioFrame's document tab component each time it runs.
 */
package com.alvino.ifxstudio;

/**
 * Repaints the document tab area.
 */
class TabRepaintRunnable implements Runnable {
    private final StudioFrame owner;

    TabRepaintRunnable(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getDocumentTabs().repaint();
    }
}
