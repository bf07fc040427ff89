/*
 * A background thread that marks the document as not loaded, reads its tree map again and then
 * marks it loaded. If the read fails, the error message is shown as the progress status, and the
 * panel is refreshed either way.
 */
package com.alvino.servermanager.treemaps;

import javax.swing.SwingUtilities;

/**
 * Reads the document's tree map again from the server.
 */
class ReloadThread extends Thread {

    private final ObjectDocumentPanel owner;

    ReloadThread(ObjectDocumentPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.setLoaded(false);
        try {
            ObjectDocumentPanel.getTreeMapOf(owner).reload();
        } catch (Exception e) {
            owner.setProgressStatus(e.getMessage());
        }
        owner.setLoaded(true);
        owner.refreshPanel();
    }
}
