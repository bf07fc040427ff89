/*
 * Object filter that accepts a node whose name contains the text of the owner panel's filter
 * field.
 */
package com.alvino.servermanager;

import com.alvino.servermanager.nodes.ObjectNodeFilter;
import com.alvino.servermanager.nodes.ObjectNode;

/**
 * Keeps the objects whose name holds the text of the panel's filter field.
 */
class CaseFilterAction implements ObjectNodeFilter {
    private final ServerManagerPanel owner;
    private final boolean ignoreCase;

    CaseFilterAction(ServerManagerPanel owner, boolean ignoreCase) {
        this.owner = owner;
        this.ignoreCase = ignoreCase;
    }

    public boolean accept(ObjectNode obj) {
        // Read on every call, so the filter follows the field's current text without being
        // rebuilt.
        String text = ServerManagerPanel.getFilterField(owner).getText();
        String name = obj.getName();
        // An empty filter accepts every node, even one without a name.
        if (text == null || text.length() == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        if (ignoreCase) {
            // With ignoreCase, "Cust" matches "customer"; without it, it does not.
            return name.toLowerCase().indexOf(text.toLowerCase()) >= 0;
        }
        return name.indexOf(text) >= 0;
    }
}
