/*
 * Lets the explorer apply the session kill action to several selected nodes at once. The enabled
 * and supported checks ask each selected node in turn and stop at the first one that refuses. The
 * shared disabled flag in SessionNode makes them stop at the first node instead. Performing the
 * kill collapses a selection of ObjectNode entries into distinct SessionNodes and hands them to
 * ScriptExportDialog. Afterwards it refreshes the properties document when that document is a
 * ServerManagerPanel.
 */
package com.alvino.servermanager.nodes;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.servermanager.ServerManagerPanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class MultiSessionNode extends SessionNode implements MultiObjectActionProcessor {
    public StudioAction[] getMultiObjectActions() {
        return new StudioAction[] { SessionNode.killAction };
    }

    /**
     * Returns true only when every node enables the action, and true for an empty array. With the
     * disabled flag set, the first node's own answer is returned instead.
     */
    public boolean isMultiObjectActionEnabled(final int actionCode, final StudioNode[] nodes) {
        final boolean disabled = SessionNode.disabled;
        for (int i = 0; i < nodes.length; ++i) {
            final boolean enabled = nodes[i].isActionEnabled(actionCode);
            if (disabled || !enabled) {
                return enabled;
            }
        }
        return true;
    }

    /**
     * Uses the same scheme as the enabled check, but asks each node's isActionSupported.
     */
    public boolean isMultiObjectActionSupported(final int actionCode, final StudioNode[] nodes) {
        final boolean disabled = SessionNode.disabled;
        for (int i = 0; i < nodes.length; ++i) {
            final boolean supported = nodes[i].isActionSupported(actionCode);
            if (disabled || !supported) {
                return supported;
            }
        }
        return true;
    }

    /**
     * Returns the action code unchanged when disabled. Otherwise it returns 0, both for any code
     * other than the kill code and after the dialog has been shown.
     */
    public int performMultiObjectAction(final int actionCode, StudioNode[] nodes) {
        if (SessionNode.disabled) {
            return actionCode;
        }
        if (actionCode != SessionNode.killActionCode) {
            return 0;
        }
        // Only the first element's type is tested. Objects from sessions 7, 7 and 9 become two
        // SessionNodes. A later node whose cast or lookup throws is logged and left out.
        if (nodes.length > 0 && nodes[0] instanceof ObjectNode) {
            // collapse the selection to one node per session id
            final Collection sessionIds = new HashSet();
            final ArrayList sessionNodes = new ArrayList();
            for (int j = 0; j < nodes.length; ++j) {
                try {
                    final SessionNode sessionNode = ((ObjectNode)nodes[j]).getSessionNode();
                    if (!sessionIds.contains(String.valueOf(sessionNode.getID()))) {
                        sessionNodes.add(sessionNode);
                        sessionIds.add(String.valueOf(sessionNode.getID()));
                    }
                }
                catch (Exception e) {
                    SSLogger.getLogger(this.getClass()).error(e);
                }
            }
            nodes = (StudioNode[])sessionNodes.toArray(new StudioNode[0]);
        }
        new ScriptExportDialog(nodes, actionCode, 0).setVisible(true);
        final StudioDocument propertiesDocument = StudioApplication.getCurrentWorkspace().getPropertiesDocument();
        if (propertiesDocument instanceof ServerManagerPanel) {
            propertiesDocument.performAction(ActionPool.OBJECT_REFRESH);
        }
        return 0;
    }
}
