package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.explorer.group.ProfileGroupNode;

import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/**
 * The explorer of the started studio: each row has a size, so that a user can click it though its
 * caption is blank and its art is missing; the profile group's rename runs with no document open.
 */
public class ExplorerRowsTest {

    private StudioFrame frame;

    @Test(timeout = 60000)
    public void rowsHaveASizeAndTheGroupsRenameRunsWithoutADocument() throws Exception {
        StudioLauncher.main(new String[0]);
        frame = (StudioFrame) StudioApplication.getCurrentFrame();
        final JTree tree = frame.explorer.getTree();
        final Object[] group = new Object[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertEquals(3, tree.getRowCount());
                for (int i = 0; i < tree.getRowCount(); i++) {
                    Rectangle row = tree.getRowBounds(i);
                    assertTrue(row.width > 0 && row.height > 0);
                }
                group[0] = ((DefaultMutableTreeNode) tree.getPathForRow(0).getLastPathComponent()).getUserObject();
            }
        });
        final ProfileGroupNode node = (ProfileGroupNode) group[0];
        assertNull(frame.getActiveDocument());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // the rename action is the second of the group's actions
                node.performCustomAction(new CustomActionEvent(frame.explorer, node.getCustomActions()[1]));
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(" ", frame.statusLabel.getText());
    }

    @After
    public void close() throws Exception {
        if (frame != null) {
            StudioApplication.getApplication().removeWorkspace(frame);
            frame.dispose();
        }
    }
}
