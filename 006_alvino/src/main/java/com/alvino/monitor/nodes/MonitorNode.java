package com.alvino.monitor.nodes;

import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * A node of the monitor, whose properties the server's connection dialog shows again after a save.
 */
public interface MonitorNode extends StudioNode {
}
