package com.alvino.servermanager.treemaps;

/**
 * Hides the document's progress once reading is done.
 */
class CompleteUpdate implements Runnable {

    private final ObjectDocumentPanel owner;

    CompleteUpdate(ObjectDocumentPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.progressBar.setVisible(false);
        owner.progressLabel.setVisible(false);
    }
}
