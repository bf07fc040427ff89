/*
 * Holds one progress value and sets the owner's progress bar to it when run, so each step needs
 * its own instance.
 */
package com.alvino.servermanager.treemaps;

/**
 * Moves the document's progress bar.
 */
class ProgressUpdate implements Runnable {

    private final ObjectDocumentPanel owner;
    private final int progress;

    ProgressUpdate(ObjectDocumentPanel owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    public void run() {
        owner.progressBar.setValue(progress);
    }
}
