package com.alvino.servermanager.treemaps;

/**
 * Lays the document out and paints it again.
 */
class RefreshRunnable implements Runnable {

    private final ObjectDocumentPanel owner;

    RefreshRunnable(ObjectDocumentPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.revalidate();
        owner.repaint();
    }
}
