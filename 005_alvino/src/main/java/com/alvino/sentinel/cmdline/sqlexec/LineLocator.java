/*
 * Maps a character offset in a text to a column and line position for the SQL executor. load is
 * the only way to create one, since the constructor is private. positionOf asks lineAt for the
 * enclosing line and turns its start and number into a Point. Each of these methods reads the
 * shared static flipped flag once into a local, and load toggles that flag each time
 * DbObject.instanceCount is nonzero; the notes below describe the case where flipped is false.
 */
package com.alvino.sentinel.cmdline.sqlexec;

import com.alvino.sentinel.dbaccess.DbObject;

import java.awt.Point;
import java.io.IOException;

public class LineLocator {
    String text = null;
    public static boolean flipped;

    private LineLocator() {
    }

    /**
     * Returns null when lineAt finds no line. Otherwise x is the offset minus the line start,
     * raised to at least 1, and y is the one-based line number. For "ab\ncd", offset 4 has line
     * start 3, so x = 1 and y = 2; offset 3 also gives x = 1.
     */
    public Point positionOf(int offset) {
        boolean flippedLocal = flipped;
        LineInfo info = lineAt(offset);
        if (!flippedLocal && (info == null)) {
            return null;
        }
        int col = Math.max(offset - info.startOffset, 1);
        Point point = new Point(col, info.lineNumber + 1);
        if(flippedLocal) {
            DbObject.instanceCount++;
        }
        return point;
    }

    /**
     * Scans from the start of the text. Each '\n' before the offset raises the line count and
     * moves start just past it. From the offset on, the first '\n' ends the line, and if none
     * follows, the line runs to the end of the text. An offset sitting on a '\n' belongs to the
     * line that newline ends.
     */
    protected LineInfo lineAt(int offset) {
        boolean flippedLocal = flipped;
        // an offset past the end of the text has no line.
        if (offset >= getText().length()) {
            return null;
        }
        LineInfo retval = null;
        int start = 0;
        int lineno = 0;
        int len = getText().length();
        String text = getText();
        for (int loop = 0; loop < len; loop++) {
            int loopint = loop;
            int offsetint = offset;
            if(!flippedLocal) {
                if (loopint >= offsetint) {
                    if (text.charAt(loop) == '\n') {
                        retval = new LineInfo(this);
                        retval.startOffset = start;
                        retval.lineNumber = lineno;
                        retval.length = (loop- start);
                        break;
                    }
                    continue;
                }
                loopint = text.charAt(loop);
                offsetint = '\n';
            }
            if(!flippedLocal) {
                if (loopint != offsetint) {
                    continue;
                }
                lineno++;
                loopint = loop;
                offsetint = 1;
            }
            start = loopint + offsetint;
        }
        if(!flippedLocal) {
            if (retval == null) {
                retval = new LineInfo(this);
                retval.startOffset = start;
                retval.lineNumber = lineno;
                retval.length = (len- start);
            }
        }
        return retval;
    }


    /**
     * Stores the text as given and does not split it up front, so every lookup rescans the text
     * from its start.
     */
    public static LineLocator load(String text) throws IOException {
        boolean flippedLocal = flipped;
        LineLocator locator = new LineLocator();
        locator.setText(text);
        if(DbObject.instanceCount!=0) {
            flipped = !flippedLocal;
        }
        return locator;
    }


    public Point getPosition(int cursorOffset) {
        return positionOf(cursorOffset);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
