/*
 * Puts a FolderNode as the explorer root of a new StudioFrame, selects it, adds a child to the
 * folder only afterwards, and clicks the File menu's Refresh item. The tree node must then have
 * one child, which shows that Refresh read the folder's children again.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The File menu's Refresh reads the children of the node selected in the explorer again.
 */
public class ExplorerRefreshTest {

    static class FolderNode extends AbstractStudioNode {
        /**
         * getChildren copies this Vector on every call and ignores reload, so children added later
         * appear on the next read.
         */
        final Vector children = new Vector();

        public String getSpecification() {
            return "folder";
        }

        public String getCaption() {
            return "tables";
        }

        public StudioNode[] getChildren(boolean reload) {
            return (StudioNode[]) children.toArray(new StudioNode[children.size()]);
        }
    }

    @Test
    public void refreshReadsTheSelectedNodeAgain() throws Exception {
        final FolderNode folder = new FolderNode();
        final DefaultMutableTreeNode[] root = new DefaultMutableTreeNode[1];
        final StudioFrame[] frame = new StudioFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = new StudioFrame();
                root[0] = new DefaultMutableTreeNode(folder);
                frame[0].explorer.setRoot(root[0]);
                JTree tree = frame[0].explorer.getTree();
                tree.setSelectionPath(new TreePath(root[0].getPath()));
                // The child is added after the root is in the tree, so it appears only if Refresh
                // reads the folder again.
                folder.children.add(new FolderNode());
                JMenu file = frame[0].getJMenuBar().getMenu(0);
                // Every item of the first menu captioned Refresh is clicked, and null entries such
                // as separators are skipped.
                for (int i = 0; i < file.getItemCount(); i++) {
                    if (file.getItem(i) != null && "Refresh".equals(file.getItem(i).getText())) {
                        file.getItem(i).doClick();
                    }
                }
            }
        });
        assertEquals(1, root[0].getChildCount());
        frame[0].dispose();
    }
}
