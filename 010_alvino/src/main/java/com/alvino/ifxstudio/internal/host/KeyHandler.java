/*
 * Offers the copy-name action when explorer nodes are selected, and carries it out by joining each
 * node's specification and putting the text on the clipboard of the current frame. One shared
 * instance serves all callers.
 */
package com.alvino.ifxstudio.internal.host;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;

/**
 * Copies the names of several selected explorer nodes to the clipboard, one a line.
 */
public class KeyHandler implements MultiObjectActionProcessor {

    private static final KeyHandler instance = new KeyHandler();

    public static KeyHandler getInstance() {
        return instance;
    }

    public StudioAction[] getMultiObjectActions() {
        return new StudioAction[] { ActionPool.objectCopyName };
    }

    public boolean isMultiObjectActionSupported(int actionCode, StudioNode[] nodes) {
        // Only the copy-name code with at least one node is supported; enabling follows the same
        // rule.
        return actionCode == ActionPool.OBJECT_COPY_NAME && nodes.length > 0;
    }

    public boolean isMultiObjectActionEnabled(int actionCode, StudioNode[] nodes) {
        return isMultiObjectActionSupported(actionCode, nodes);
    }

    public int performMultiObjectAction(int actionCode, StudioNode[] nodes) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < nodes.length; i++) {
            // The separator goes before every node but the first, so three nodes give "a\nb\nc"
            // with no trailing newline.
            if (i > 0) {
                names.append('\n');
            }
            names.append(nodes[i].getSpecification());
        }
        ServerStudioUtils.copy(StudioApplication.getCurrentFrame(), names.toString());
        // Returns the number of nodes handled.
        return nodes.length;
    }
}
