package com.alvino.sentinel.diff;

/**
 * A node representing a text portion.
 */
public class TextNode {
    protected String text;

    public TextNode(String text) {
        this.text = text;
    }

    /**
     * Returns the text of this node.
     */
    public String getText(boolean ignoreCase) {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        return getText(false);
    }
}
