package com.alvino.sentinel.diff;

/**
 * A plain text node.
 */
public class DefaultTextNode extends TextNode {
    /**
     * Creates a node with the given text.
     */
    public DefaultTextNode(String text) {
        super(text);
    }
}
