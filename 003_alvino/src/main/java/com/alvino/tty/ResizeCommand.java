package com.alvino.tty;

/**
 * Tells the listeners that take it the bounds a terminal view now has.
 */
class ResizeCommand implements TerminalEvents {

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    ResizeCommand(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Object handle(Listener listener) {
        if (listener instanceof ResizeCallback) {
            ((ResizeCallback) listener).resize(x, y, width, height);
        }
        return null;
    }
}
