package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.util.InformixStudioNodeFilter;

// Runnable → searches the filter's nodes for SourcePage off the event thread
class NodeSearchTask implements Runnable {
    private final SourcePage target;
    private final InformixStudioNodeFilter filter;
    NodeSearchTask(SourcePage target, InformixStudioNodeFilter filter) { this.target = target; this.filter = filter; }
    public void run() { target.showNodes(filter); }
}
