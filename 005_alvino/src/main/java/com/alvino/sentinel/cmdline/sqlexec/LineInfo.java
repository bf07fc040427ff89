/*
 * Holds one line's zero-based number, start offset and length for LineLocator.
 */
package com.alvino.sentinel.cmdline.sqlexec;

class LineInfo {
    int lineNumber;
    int startOffset;
    int length;

    private final LineLocator owner;

    LineInfo(LineLocator owner) {
        this.owner=owner;
    }
}
