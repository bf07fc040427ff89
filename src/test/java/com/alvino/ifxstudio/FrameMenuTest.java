/*
 * Drives the main window's File menu items on the event thread and checks what they do to the
 * explorer and to the open documents. The shared helper item finds a File menu entry by the class
 * of its first action listener, so tests can click it without depending on labels or positions;
 * ProfileSaveTest reuses it the same way. Each test builds its StudioFrame inside invokeAndWait,
 * hands it out through a one-element array that the anonymous Runnable can write to, asserts after
 * the call returns, and disposes the frame.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.ExplorerRefreshTest.FolderNode;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The window's own File menu items: Reload (and F5) loads the explorer again from its root;
 * Close Document closes the selected document; New SQL Editor, in the menu and on the tool bar, opens one.
 */
public class FrameMenuTest {

    /**
     * Scans only the top-level items of menu 0 and returns the first whose first action listener
     * is an instance of the given class. It returns null when nothing matches, and a caller's
     * doClick then throws NullPointerException. JMenu.getItem returns null for separators, and the
     * null check skips them.
     */
    static JMenuItem item(StudioFrame frame, Class listener) {
        JMenu file = frame.getJMenuBar().getMenu(0);
        for (int i = 0; i < file.getItemCount(); i++) {
            JMenuItem item = file.getItem(i);
            if (item != null && item.getActionListeners().length > 0
                    && listener.isInstance(item.getActionListeners()[0])) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void reloadReadsTheExplorerAgain() throws Exception {
        // The folder's children list is changed between the two reloads, so each child count can
        // only match if the explorer reads the folder again.
        final FolderNode folder = new FolderNode();
        final DefaultMutableTreeNode[] root = new DefaultMutableTreeNode[1];
        final StudioFrame[] frame = new StudioFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = new StudioFrame();
                root[0] = new DefaultMutableTreeNode(folder);
                frame[0].explorer.setRoot(root[0]);
                // The child is added after setRoot, so the single child seen by the first
                // assertion must come from the Reload click.
                folder.children.add(new FolderNode());
                item(frame[0], ReloadActionListener.class).doClick();
            }
        });
        assertEquals(1, root[0].getChildCount());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                folder.children.add(new FolderNode());
                // F5 is looked up in the root pane's key bindings instead of being typed, so this
                // also checks that the binding exists. A missing binding leaves f5 null and the
                // call throws. The action is invoked with a null event.
                ActionListener f5 = frame[0].getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke("F5"));
                f5.actionPerformed(null);
            }
        });
        // The root is read through getRootNode rather than root[0], so the count of 2 holds
        // whichever node the explorer now uses as its root.
        assertEquals(2, ((DefaultMutableTreeNode) frame[0].explorer.getRootNode()).getChildCount());
        frame[0].dispose();
    }

    @Test
    public void closeDocumentClosesTheSelectedOne() throws Exception {
        final StudioFrame[] frame = new StudioFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = new StudioFrame();
                // A new frame starts with no documents, so the properties manager is the only
                // document, and Close Document has exactly one selected document to close.
                // Afterward both the document list and the tab pane must be empty.
                frame[0].addDocument(frame[0].propertiesManager);
                item(frame[0], ProjectCloseListener.class).doClick();
            }
        });
        assertEquals(0, frame[0].getDocuments().length);
        assertEquals(0, frame[0].getDocumentTabs().getTabCount());
        frame[0].dispose();
    }

    @Test
    public void newSqlEditorOpensOneFromTheMenuAndTheToolBar() throws Exception {
        final StudioFrame[] frame = new StudioFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = new StudioFrame();
                // getToolbarActions is keyed by the tool bar's buttons, and the first key
                // enumerated is clicked as the New SQL Editor button.
                item(frame[0], ToolbarActionListener.class).doClick();
                ((javax.swing.AbstractButton) StudioFrame.getToolbarActions(frame[0]).keys().nextElement()).doClick();
            }
        });
        // The menu click and the tool bar click each add one editor, so there are two documents
        // and the last one opened is active.
        assertEquals(2, frame[0].getDocuments().length);
        assertTrue(frame[0].getActiveDocument() instanceof DefaultQueryManager);
        frame[0].dispose();
    }
}
