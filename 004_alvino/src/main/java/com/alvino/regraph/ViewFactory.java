/*
 * Builds reference view panels and reads the graph and helper back out of a given panel, for
 * callers that dispatch to it by method ID.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

final class ViewFactory {

    public ViewFactory() {
        
    }

    public com.alvino.ifxstudio.login.editor.ObjectEditor createEditor(StudioWorkspace workspace,
            DatabaseObject[] objects, int options) {
        return null;
    }
    
    public ReferenceViewPanel createView(int options) {
        return new ReferenceViewPanel();
    }
    
    public ReferenceGraph getGraph(ReferenceViewPanel panel) {
        // A panel that has no model yields null rather than failing on model.graph.
        return (panel.model == null) ? null : panel.model.graph;
    }
    
    public com.alvino.regraph.util.ViewHelper getHelper(ReferenceViewPanel panel) {
        return panel.helper;
    }
}
