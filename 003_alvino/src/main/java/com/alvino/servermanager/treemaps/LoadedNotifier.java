package com.alvino.servermanager.treemaps;

/**
 * Shows the strip of the dbspaces once the model is known.
 */
class LoadedNotifier implements Runnable {

    private final DbSpaceOpener opener;

    LoadedNotifier(DbSpaceOpener opener) {
        this.opener = opener;
    }

    public void run() {
        ObjectDocumentPanel owner = DbSpaceOpener.getOwner(opener);
        ObjectDocumentPanel.getScrollPaneOf(owner).setVisible(true);
        owner.refreshPanel();
    }
}
