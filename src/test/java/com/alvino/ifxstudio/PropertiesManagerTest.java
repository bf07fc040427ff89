/*
 * Checks the properties document of StudioFrame against stub table nodes built by table. Each test
 * boots the client folders, then creates a frame on the event thread and calls
 * invokeObjectProperties. The first test registers a PropertyPanelExtension that maps one node to
 * NodeDocument. The second inserts another node into the explorer's tree and selects it. The third
 * clicks the visible buttons of the properties header. Assertions read the frame's properties
 * document, its current document or the visible DocumentDialog windows afterwards, and the After
 * method disposes the frame.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertyPanelExtension;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/**
 * Object properties: the workspace window shows a node in its properties document,
 * with the documents that the property panel extensions give for it; its pin
 * button keeps the node's properties open in a window of their own.
 */
public class PropertiesManagerTest {

    /**
     * An empty document type that only the extension returns, so a current NodeDocument can only
     * have come from it.
     */
    public static class NodeDocument extends PanelDocument {
    }

    private StudioFrame workspace;

    @Test
    public void objectPropertiesShowTheExtensionDocumentsOfTheNode() throws Exception {
        // Each test boots the client folders itself, so the tests do not depend on running in a
        // given order.
        Folders.clientBoot(new String[0]);
        final StudioNode node = table("orders");
        // Matches only this node and offers NodeDocument as both the default and the only document
        // class, with container type 0.
        PropertyPanelExtension extension = new PropertyPanelExtension() {
            public boolean matchNode(StudioNode n) {
                return n == node;
            }

            public Class getDefaultDocument(StudioNode n) {
                return NodeDocument.class;
            }

            public Class[] getDocumentClasses(StudioNode n) {
                return new Class[] { NodeDocument.class };
            }

            public int getContainerType() {
                return 0;
            }
        };
        // The extension is registered before the frame exists and removed in finally, so it does
        // not reach other tests.
        ExtensionManager.addPropertyPanelExtension(extension);
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    workspace = new StudioFrame();
                    workspace.invokeObjectProperties(node);
                }
            });
            PropertiesManager properties = (PropertiesManager) workspace.getPropertiesDocument();
            // invokeObjectProperties also makes the properties document the active one.
            assertSame(properties, workspace.getActiveDocument());
            StudioDocument shown = properties.getCurrentDocument();
            assertTrue(shown instanceof NodeDocument);
            // The extension's document is created for this node and this frame.
            assertSame(node, shown.getNode());
            assertSame(workspace, shown.getWorkspace());
        } finally {
            ExtensionManager.removePropertyPanelExtension(extension);
        }
    }

    @Test
    public void selectingAnotherNodeInTheExplorerShowsItsProperties() throws Exception {
        Folders.clientBoot(new String[0]);
        final StudioNode first = table("orders");
        final StudioNode second = table("items");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                workspace = new StudioFrame();
                workspace.invokeObjectProperties(first);
                JTree tree = workspace.getActiveExplorer().getTree();
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(second);
                // The node is inserted through the model so the tree is notified, and then it is
                // selected.
                model.insertNodeInto(child, root, 0);
                tree.setSelectionPath(new TreePath(child.getPath()));
            }
        });
        // After the selection, the properties document shows the selected node rather than the one
        // passed to invokeObjectProperties.
        assertSame(second, workspace.getPropertiesDocument().getNode());
    }

    @Test
    public void pinButtonOpensTheNodePropertiesInTheirOwnWindow() throws Exception {
        Folders.clientBoot(new String[0]);
        final StudioNode node = table("orders");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                workspace = new StudioFrame();
                workspace.invokeObjectProperties(node);
                // Every visible button in the header is clicked, and the test expects exactly one
                // pinned window to result.
                Component[] parts = workspace.propertiesManager.header.getComponents();
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i] instanceof JButton && parts[i].isVisible()) {
                        ((JButton) parts[i]).doClick();
                    }
                }
            }
        });
        DocumentDialog pinned = null;
        int count = 0;
        // getWindows also returns windows left from earlier tests, so only visible DocumentDialogs
        // are counted.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof DocumentDialog && windows[i].isVisible()) {
                pinned = (DocumentDialog) windows[i];
                count++;
            }
        }
        assertEquals(1, count);
        assertSame(node, pinned.getNode());
        assertTrue(pinned.getDocument().getJComponent() instanceof PropertiesManager);
        // The pinned window wraps a new PropertiesManager, not the frame's own one.
        assertNotSame(workspace.propertiesManager, pinned.getDocument().getJComponent());
        // The pinned window is disposed here because the After method only disposes the frame.
        pinned.dispose();
    }

    /**
     * A minimal stub node whose specification and caption are fixed when it is created; all other
     * behaviour comes from AbstractStudioNode.
     */
    private static StudioNode table(final String caption) {
        return new AbstractStudioNode() {
            public String getSpecification() {
                return "table";
            }

            public String getCaption() {
                return caption;
            }
        };
    }

    @After
    public void closeWindow() throws Exception {
        if (workspace != null) {
            workspace.dispose();
        }
    }
}
