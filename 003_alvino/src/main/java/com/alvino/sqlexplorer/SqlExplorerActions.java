package com.alvino.sqlexplorer;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

/**
 * The SQL explorer's actions in the server manager's menu.
 */
public final class SqlExplorerActions {

    private SqlExplorerActions() {
    }

    /**
     * Opens the SQL explorer of the current workspace on the connection of the
     * node selected in its explorer, else on a login chosen in the login dialog.
     */
    public static void openExplorer() {
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        if (workspace == null) {
            return;
        }
        DatabaseAccessor accessor = null;
        StudioExplorer explorer = workspace.getActiveExplorer();
        StudioNode node = explorer == null ? null : explorer.getSelectedNode();
        if (node instanceof DatabaseObject) {
            accessor = ((DatabaseObject) node).getAccessor();
        }
        if (accessor == null) {
            DatabaseSession session = ConnectionManager.connect(null, null);
            if (session == null) {
                return;
            }
            accessor = session.createAccessor();
        }
        StudioDocument document = workspace.createSQLEditor(accessor);
        if (document != null) {
            workspace.setActiveDocument(document);
        }
    }
}
