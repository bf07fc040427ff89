package com.alvino.ifxstudio.versioncontrol;

import java.sql.SQLException;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

/**
 * A database object that stands for a state kept under version control: it
 * carries the id of its version control entry and the descriptor of the
 * state it was taken from. A snapshot object holds its snapshot id in the
 * property PROPERTY_VC_SNAPSHOT_ID.
 */
public abstract class VCDatabaseObject extends BasicDatabaseObject {

    /** Key of the property that holds the snapshot id (a String). */
    public static final Object PROPERTY_VC_SNAPSHOT_ID = new Object();

    private int versionControlId = -1;

    private VCStateDescriptor vcStateDescriptor;

    public VCDatabaseObject(DatabaseAccessor accessor, String owner, String name) {
        super(accessor, owner, name);
    }

    public int getVersionControlId() {
        return versionControlId;
    }

    public void setVersionControlId(int versionControlId) {
        this.versionControlId = versionControlId;
    }

    public VCStateDescriptor getVcStateDescriptor() throws SQLException {
        return vcStateDescriptor;
    }

    public void setVcStateDescriptor(VCStateDescriptor vcStateDescriptor) {
        this.vcStateDescriptor = vcStateDescriptor;
    }

    /** Shows this node's children again in the active explorer, later on the event thread. */
    public void redisplayTreeAsync() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                StudioExplorer explorer = StudioApplication.getCurrentWorkspace().getActiveExplorer();
                if (explorer != null)
                    explorer.refreshNode(new DefaultMutableTreeNode(VCDatabaseObject.this), 0);
            }
        });
    }
}
