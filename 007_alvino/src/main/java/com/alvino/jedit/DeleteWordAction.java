/*
 * Moves the caret back to the start of the preceding word on the caret's line, using the text
 * area's line offsets and a word-start search that is passed a document property. Behaviour
 * depends on ConfigFlags.mode. In mode 0 a caret at column 0 beeps only at the document start, and
 * the forward flag extends the selection from the mark. In other modes column 0 always beeps, and
 * the caret is only moved.
 */
package com.alvino.jedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the caret to the start of the word that precedes it,
 * or extends the selection up to there.
 */
public class DeleteWordAction implements ActionListener {

    /**
     * Only consulted in mode 0, where true selects from the mark to the new offset instead of just
     * moving the caret.
     */
    private boolean forward;
    /** The key to a document property */
    private static String GLOBAL_PROP;

    static {
        // decodes the obfuscated property key
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        boolean checkEnd = length != 1;
        while (true) {
            if (!checkEnd) {
                chars[i] = (char) (chars[i]
                        ^ (i % 5 == 0 ? 106
                           : i % 5 == 1 ? 67
                           : i % 5 == 2 ? 34
                           : i % 5 == 3 ? 24 : 58));
                i++;
                checkEnd = true;
                continue;
            }
            if (length <= i) {
                GLOBAL_PROP = new String(chars).intern();
                break;
            }
            checkEnd = false;
        }
    }

    public DeleteWordAction(boolean forward) {
        this.forward = forward;
    }

    public void actionPerformed(ActionEvent evt) {
        int mode = ConfigFlags.mode;
        ConfigFlags editor = EditorResolver.getEditor(evt);

        // Work is done in columns relative to the caret line, starting from the selection start.
        int caretPos = editor.getSelectionStart();
        int lineStart = editor.getLineStartOffset(editor.getCaretLine());
        int pos = caretPos - lineStart;
        String lineText = editor.getLineText(editor.getCaretLine());
        if (mode == 0) {
            if (pos != 0) {
                pos = TextSearch.findWordStart(lineText, pos,
                        (String) editor.getDocument().getProperty(GLOBAL_PROP));
            } else if (lineStart == 0) {
                // we're at the start of the document get out.
                editor.getToolkit().beep();
                return;
            } else {
                // At column 0 of a later line pos becomes -1, so the sum computed below equals the
                // line start itself.
                pos--;
            }
        } else {
            if (pos == 0) {
                editor.getToolkit().beep();
                return;
            }
            // Other modes step back one column first, so the search begins at the character before
            // the caret.
            pos--;
            pos = TextSearch.findWordStart(lineText, pos,
                    (String) editor.getDocument().getProperty(GLOBAL_PROP));
        }

        // Example: lineStart 100 and a found position of 4 give 105, which adjustOffset then
        // receives with -1.
        int offset = editor.adjustOffset(lineStart + pos + 1, -1);
        if (mode == 0) {
            if (forward) {
                editor.select(editor.getMarkPosition(), offset);
            } else {
                editor.setCaretPosition(offset);
            }
        } else {
            editor.setCaretPosition(offset);
        }
    }
}
