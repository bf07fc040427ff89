package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events and nodes.
 */
interface NodeHandler {
    void onAction(ActionEvent event);

    void handleNodes(int mode, StudioNode[] nodes);
}
