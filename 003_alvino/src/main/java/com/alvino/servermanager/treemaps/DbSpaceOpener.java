/*
 * A Runnable that waits for an ObjectDocumentPanel's tree-map model, attaches it to the panel's
 * view, and then drives a DbSpaceClientFrame over that model. It blocks its own thread while
 * polling, and hands two steps to the Swing event thread through invokeLater, each built from this
 * opener. If the frame reports completion, the node is stored and the panel is finalized;
 * otherwise the panel's document is closed.
 */
package com.alvino.servermanager.treemaps;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.treemap.dbspace.DbSpaceClientFrame;

import javax.swing.SwingUtilities;

class DbSpaceOpener implements Runnable {

    /**
     * Filled once by the static block; both texts are logged at debug level around handing the
     * model back to the owner in run.
     */
    private static String messages[];

    // strings are stored XOR-encoded
    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        messages = decoded;
    }

    private final boolean showWindow;
    private final ObjectDocumentPanel owner;
    private final int index;
    private final StudioNode node;

    /**
     * Each character is XOR-ed with one of five fixed keys picked by its position modulo 5, so
     * index 7 uses the same key as index 2; the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    DbSpaceOpener(ObjectDocumentPanel owner, int index, boolean showWindow, StudioNode node) {
        this.owner = owner;
        this.index = index;
        this.showWindow = showWindow;
        this.node = node;
    }

    @Override
    public void run() {

        SwingUtilities.invokeLater(new IndexKey(this));

        // Polls every 100 ms until the owner's model exists. An interrupt ends run without
        // touching the view, the frame or the document.
        while (ObjectDocumentPanel.getTreeMapModel(this.owner) == null) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
        ObjectDocumentPanel.getTreeMapView(this.owner).setModel(ObjectDocumentPanel.getTreeMapModel(this.owner));
        SwingUtilities.invokeLater(new LoadedNotifier(this));

        DbSpaceClientFrame window = new DbSpaceClientFrame(ObjectDocumentPanel.getTreeMapModel(this.owner));

        // Without a window the frame works through execute(false); otherwise it is centered on the
        // screen and shown.
        if (!showWindow) {
            window.execute(false);
        } else {
            window.setLocationRelativeTo(null);
            window.setVisible(true);
        }

        // The node is set on the model before the model is handed back to the owner, and then
        // status is synced and the panel marked loaded.
        if (window.isCompleted()) {

            // update the tree model
            ObjectDocumentPanel.getTreeMapModel(this.owner).setNode(node);
            SSLogger.getLogger(this).debug(messages[0]);
            owner.setTreeMapModel(ObjectDocumentPanel.getTreeMapModel(this.owner));
            SSLogger.getLogger(this).debug(messages[1]);
            owner.syncStatus(null);
            owner.setLoaded(true);

        } else {
            StudioApplication.getCurrentWorkspace().closeDocument(owner);
        }
    }

    /**
     * Package-level static accessors for the private owner and index fields; run itself never
     * reads index.
     */
    static ObjectDocumentPanel getOwner(DbSpaceOpener opener) {
        return opener.owner;
    }

    static int getIndex(DbSpaceOpener opener) {
        return opener.index;
    }
}
