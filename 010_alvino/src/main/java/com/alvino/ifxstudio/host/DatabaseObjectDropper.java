/*
 * Drops database objects picked in the explorer. The shared instance offers the drop action for a
 * selection. performMultiObjectAction asks once for confirmation and then calls drop on each node.
 * drop runs the object's drop statement through its accessor, reports a failure in a dialog, and
 * on success passes the object to the current workspace's existingObjectDropped.
 */
package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import javax.swing.JOptionPane;

/**
 * Drops database objects: runs the drop syntax of each object through its
 * accessor and tells the workspace; offered as the drop action on several
 * selected explorer nodes.
 */
public class DatabaseObjectDropper implements MultiObjectActionProcessor {

    /**
     * Single shared instance. drop passes it to the workspace as the source of each drop notice.
     */
    private static final DatabaseObjectDropper instance = new DatabaseObjectDropper();

    public static DatabaseObjectDropper getInstance() {
        return instance;
    }

    /**
     * Drops the object; false when the database refused it.
     */
    public static boolean drop(DatabaseObject object) {
        try {
            // The DROP_SYNTAX text, requested with argument 0, is run as one immediate statement.
            object.getAccessor().executeImmediate(object.getSyntax(DatabaseObject.DROP_SYNTAX, 0));
        } catch (Exception e) {
            // Any exception ends here, not only SQL errors: the message is shown and the workspace
            // is not told.
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(),
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        // With no current workspace the drop still counts as done and true is returned.
        if (workspace != null) {
            workspace.existingObjectDropped(object, instance);
        }
        return true;
    }

    public StudioAction[] getMultiObjectActions() {
        return new StudioAction[] { ActionPool.objectDrop };
    }

    public boolean isMultiObjectActionSupported(int actionCode, StudioNode[] nodes) {
        if (actionCode != ActionPool.OBJECT_DROP) {
            return false;
        }
        for (int i = 0; i < nodes.length; i++) {
            if (!(nodes[i] instanceof DatabaseObject)) {
                return false;
            }
        }
        // Every node must be a DatabaseObject and the array must not be empty, so an empty
        // selection yields false.
        return nodes.length > 0;
    }

    public boolean isMultiObjectActionEnabled(int actionCode, StudioNode[] nodes) {
        return isMultiObjectActionSupported(actionCode, nodes);
    }

    public int performMultiObjectAction(int actionCode, StudioNode[] nodes) {
        // One confirmation covers the whole selection. Any answer but Yes drops nothing and
        // returns 0.
        if (JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), ActionPool.objectDrop.getMenuCaption(),
                StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return 0;
        }
        int dropped = 0;
        for (int i = 0; i < nodes.length; i++) {
            // The cast relies on the nodes having passed isMultiObjectActionSupported. A failed
            // drop does not stop the later ones, so with three nodes of which one is refused, the
            // result is 2.
            if (drop((DatabaseObject) nodes[i])) {
                dropped++;
            }
        }
        return dropped;
    }
}
