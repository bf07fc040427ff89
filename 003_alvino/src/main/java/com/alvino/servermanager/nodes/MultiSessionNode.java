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

    public boolean isMultiObjectActionEnabled(final int n, final StudioNode[] array) {
        final boolean disabled = SessionNode.disabled;
        for (int n2 = 0; n2 < array.length; ++n2) {
            final boolean b = array[n2].isActionEnabled(n);
            if (disabled || !b) {
                return b;
            }
        }
        return true;
    }

    public boolean isMultiObjectActionSupported(final int n, final StudioNode[] array) {
        final boolean disabled = SessionNode.disabled;
        for (int n2 = 0; n2 < array.length; ++n2) {
            final boolean b = array[n2].isActionSupported(n);
            if (disabled || !b) {
                return b;
            }
        }
        return true;
    }

    public int performMultiObjectAction(final int n, StudioNode[] array) {
        if (SessionNode.disabled) {
            return n;
        }
        if (n != SessionNode.killActionCode) {
            return 0;
        }
        if (array.length > 0 && array[0] instanceof ObjectNode) {
            // collapse the selection to one node per session id
            final Collection collection = new HashSet();
            final ArrayList list = new ArrayList();
            for (int j = 0; j < array.length; ++j) {
                try {
                    final SessionNode sessionNode = ((ObjectNode)array[j]).getSessionNode();
                    if (!collection.contains(String.valueOf(sessionNode.getID()))) {
                        list.add(sessionNode);
                        collection.add(String.valueOf(sessionNode.getID()));
                    }
                }
                catch (Exception e) {
                    SSLogger.getLogger(this.getClass()).error(e);
                }
            }
            array = (StudioNode[])list.toArray(new StudioNode[0]);
        }
        new ScriptExportDialog(array, n, 0).setVisible(true);
        final StudioDocument propertiesDocument = StudioApplication.getCurrentWorkspace().getPropertiesDocument();
        if (propertiesDocument instanceof ServerManagerPanel) {
            propertiesDocument.performAction(ActionPool.OBJECT_REFRESH);
        }
        return 0;
    }
}
