package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * The owner of {@code NodeTargetTask}, which hands it nodes to show. It stands nowhere and nothing
 * implements it; what the first argument means is shown nowhere.
 */
interface NodeTarget {
    void showNodes(int mode, StudioNode[] nodes);
}
