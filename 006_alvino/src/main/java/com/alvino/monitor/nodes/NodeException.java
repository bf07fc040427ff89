/*
 * Checked exception that carries the monitor node it concerns.
 */
package com.alvino.monitor.nodes;

class NodeException extends Exception{

    private final MonitorNode node;

    NodeException(MonitorNode n){
        node = n;
    }
}
