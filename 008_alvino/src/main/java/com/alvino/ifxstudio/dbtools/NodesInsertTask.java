/*
 * A Runnable queued by scheduleInsertNodes that passes the node array to the chosen library as
 * method code 4 on the Swing event thread. A null library makes run do nothing. Any failure is
 * printed and swallowed, and the task itself is passed as the extender argument.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

class NodesInsertTask implements Runnable {
    
    private final ExtensionLibrary library;
    private final StudioNode[] nodes;

    private final NodeActionExtension owner;
    
    NodesInsertTask(NodeActionExtension owner, ExtensionLibrary library, StudioNode[] nodes) {
        super();
        this.owner = owner;
        this.library = library;
        this.nodes = nodes;
    }

    public void run() {
        
        if (library != null) {
            try {
                library.invokeMethod(4,
                        new Object[]{nodes}, this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
    }
    
    
}
