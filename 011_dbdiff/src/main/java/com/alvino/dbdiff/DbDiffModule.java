package com.alvino.dbdiff;

import com.alvino.dbdiff.onconfig.ConfigDiffPanel;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The DB diff module: adds the compare item to the popup menu of the
 * explorers' database objects. The object compared first is the source;
 * comparing a second object opens the comparison of the two: of two servers
 * their configurations in a ConfigDiffPanel, else their data in a
 * DatabaseDiffPanel document: of two databases the pairs of their tables
 * chosen and confirmed in the database comparison dialog.
 */
public class DbDiffModule implements StudioModule {

    StudioExplorer explorer;
    StudioWorkspace studio;
    Icon menuIcon = FileIcons.getIcon("");
    DatabaseObject source;

    public boolean loaded() {
        StudioApplication.getApplication().addApplicationListener(new ApplicationListener() {
            public void workspaceCreated(StudioWorkspace workspace) {
                studio = workspace;
                StudioExplorer[] explorers = workspace.getExplorers();
                for (int i = 0; explorers != null && i < explorers.length; i++) {
                    explorers[i].addExplorerListener(new ExplorerMenuListener(DbDiffModule.this));
                }
            }

            public void workspaceClosing(StudioWorkspace workspace) {
            }

            public void applicationEventPerformed(StudioApplicationEvent event) {
            }
        });
        return true;
    }

    public boolean setEnabled(boolean enabled) {
        return true;
    }

    /**
     * Popup actions of other modules are theirs to run; the compare item runs
     * through its own action.
     */
    void handlePopupAction(StudioExplorer explorer, DefaultMutableTreeNode node, StudioAction action) {
    }

    /**
     * Takes the object selected in the explorer as the source or, once a
     * source is chosen, compares the source with it.
     */
    void compareSelected() {
        TreePath path = explorer.getTree().getSelectionPath();
        if (path == null) {
            return;
        }
        DatabaseObject object = explorer.getNodeObject((DefaultMutableTreeNode) path.getLastPathComponent());
        if (source == null || source == object) {
            source = object;
            return;
        }
        final DatabaseObject left = source;
        final DatabaseObject right = object;
        source = null;
        if (left.getType() == DatabaseObject.SERVER && right.getType() == DatabaseObject.SERVER) {
            ConfigDiffPanel config = new ConfigDiffPanel();
            config.loadDiff(left, right, 0);
            JDialog dialog = new JDialog(StudioApplication.getCurrentFrame(), StudioApplication.getTitle());
            dialog.getContentPane().add(config);
            dialog.pack();
            dialog.setLocationRelativeTo(StudioApplication.getCurrentFrame());
            dialog.setVisible(true);
            return;
        }
        boolean databases = left.getType() == DatabaseObject.DATABASE && right.getType() == DatabaseObject.DATABASE;
        final DiffRecord[] pairs = databases ? DatabaseCompareDialog.showDialog(left.getAccessor(), right.getAccessor()) : null;
        if (databases && pairs == null) {
            return;
        }
        final DatabaseDiffPanel panel = new DatabaseDiffPanel(studio);
        studio.addDocument(panel);
        studio.setActiveDocument(panel);
        new Thread(new Runnable() {
            public void run() {
                if (pairs != null) {
                    panel.loadAndDiff(pairs);
                } else {
                    panel.loadSources(left, right);
                }
            }
        }).start();
    }
}
