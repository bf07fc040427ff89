/*
 * Pairs a studio node with a Boolean flag through protected accessors; the flag starts as FALSE
 * and the node as null until set.
 */
package com.alvino.projectfolders.gui;

import com.alvino.ifxstudio.api.explorer.StudioNode;

public class NodeState {

    private StudioNode node;

    private Boolean flag = Boolean.FALSE;

    protected Boolean getFlag() {
        return flag;
    }

    protected void setFlag(Boolean flag) {
        this.flag = flag;
    }

    protected StudioNode getNode() {
        return node;
    }

    protected void setNode(StudioNode node) {
        this.node = node;
    }
}
