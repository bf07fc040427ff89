/*
 * Checks how StudioFrame.invokeObjectEditor chooses between running a node's own custom action and
 * opening a document for the requested code. The nested FolderNode offers a custom action only for
 * EDIT, records the code it performs, and gives ProjectDocument only for OPEN. An anonymous
 * NodeExtension covers a code that the node knows nothing about. Each test creates its frame on
 * the event thread, and the After method disposes it there as well.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.projectfolders.gui.ProjectDocument;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * A module asks the workspace window to open an object's document of a kind: the node's own
 * item of that code runs; a node without one opens the document class that it gives for the kind,
 * or else the one of a node extension that matches it.
 */
public class ObjectEditorTest {

    /**
     * This is the code that the node offers as a custom action. It differs from OPEN so that each
     * code exercises one branch.
     */
    static final int EDIT = 136;

    /**
     * This is the code that the node answers with a document class but not with an action.
     */
    static final int OPEN = 132;

    /**
     * Test node: getChildren gives one ExplorerRefreshTest folder node, getCustomActions offers
     * only EDIT, and getDocumentClass returns null for every code except OPEN.
     */
    static class FolderNode extends AbstractStudioNode {
        /**
         * Holds the action code of the last performCustomAction call, or 0 until one runs.
         */
        int performed;

        public String getSpecification() {
            return "folder";
        }

        public String getCaption() {
            return "folder";
        }

        public StudioNode[] getChildren(boolean reload) {
            return new StudioNode[] { new ExplorerRefreshTest.FolderNode() };
        }

        public StudioAction[] getCustomActions() {
            return new StudioAction[] { new StudioAction(EDIT) };
        }

        public int performCustomAction(CustomActionEvent e) {
            // Stores the code so the test can see that the node's own item ran.
            performed = e.getActionCode();
            return 1;
        }

        public Class getDocumentClass(int type) {
            return type == OPEN ? ProjectDocument.class : null;
        }
    }

    private StudioFrame frame;

    @Test
    public void theNodesItemRunsElseItsDocumentOpens() throws Exception {
        final FolderNode node = new FolderNode();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = new StudioFrame();
                frame.invokeObjectEditor(node, EDIT);
            }
        });
        // The node's item ran and no document was added, so running the item is the whole response
        // to EDIT.
        assertEquals(EDIT, node.performed);
        assertEquals(0, frame.getDocuments().length);

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // OPEN is not among the node's custom actions, so the frame falls back to the
                // node's getDocumentClass. The new ProjectDocument must become active and be bound
                // to this node and this frame.
                frame.invokeObjectEditor(node, OPEN);
            }
        });
        StudioDocument opened = frame.getActiveDocument();
        assertTrue(opened instanceof ProjectDocument);
        assertSame(node, opened.getNode());
        assertSame(frame, opened.getWorkspace());
    }

    @Test
    public void aNodeWithoutADocumentOpensTheOneOfItsExtension() throws Exception {
        final FolderNode node = new FolderNode();
        // Matches only this node and supplies a document only for EDIT + 1. The node neither
        // offers that code as an action nor maps it to a class.
        NodeExtension extension = new NodeExtension() {
            public boolean matchNode(StudioNode n) {
                return n == node;
            }

            public StudioAction[] getCustomActions(StudioNode n) {
                return null;
            }

            public boolean isActionSupported(StudioNode n, int code) {
                return false;
            }

            public boolean isActionEnabled(StudioNode n, int code) {
                return false;
            }

            public Icon getIcon(StudioNode n, Icon icon, int type) {
                return icon;
            }

            public int performCustomAction(StudioNode n, CustomActionEvent e) {
                return 0;
            }

            public Class getDocumentClass(int type) {
                return type == EDIT + 1 ? ProjectDocument.class : null;
            }
        };
        // The extension is registered before the frame is built and removed in finally, so a
        // failing call leaves no extension behind for later tests.
        ExtensionManager.addNodeExtension(extension);
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame = new StudioFrame();
                    frame.invokeObjectEditor(node, EDIT + 1);
                }
            });
        } finally {
            ExtensionManager.removeNodeExtension(extension);
        }
        // The document comes from the extension, and it is still bound to the node, not to the
        // extension.
        assertTrue(frame.getActiveDocument() instanceof ProjectDocument);
        assertSame(node, frame.getActiveDocument().getNode());
    }

    @After
    public void close() throws Exception {
        // Disposal runs on the event thread, like the frame's creation.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
    }
}
