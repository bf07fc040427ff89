/*
 * When run, shows the message's text in the owner's progress label, or empties and hides the label
 * when the message is null.
 */
package com.alvino.servermanager.treemaps;

/**
 * Shows what the document is reading.
 */
class StatusUpdate implements Runnable {

    private final ObjectDocumentPanel owner;
    private final Object message;

    StatusUpdate(ObjectDocumentPanel owner, Object message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        owner.progressLabel.setText(message == null ? "" : message.toString());
        owner.progressLabel.setVisible(message != null);
    }
}
