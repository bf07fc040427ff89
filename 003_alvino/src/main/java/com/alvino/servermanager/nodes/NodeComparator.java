/*
 * Orders studio nodes by caption, ignoring case. String.valueOf turns a null caption into the text
 * "null", so such a node sorts as that word rather than throwing.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Comparator;

/**
 * Orders the nodes of the dialog by their caption.
 */
class NodeComparator implements Comparator {
    private final ScriptExportDialog owner;
    private final int mode;

    NodeComparator(ScriptExportDialog owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public int compare(Object first, Object second) {
        String a = ((StudioNode) first).getCaption();
        String b = ((StudioNode) second).getCaption();
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }
}
