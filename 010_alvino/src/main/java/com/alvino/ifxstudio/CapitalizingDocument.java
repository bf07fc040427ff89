/*
 * Upper-cases letters at word starts as text is inserted into a plain document. Three cases are
 * handled: the first character at offset 0, a first inserted character that follows a space
 * already in the document, and any character that follows a space within the inserted text. The
 * adjusted characters are then stored through the normal PlainDocument insert.
 */
package com.alvino.ifxstudio;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class CapitalizingDocument extends PlainDocument {

    private final CapitalizingTextField host;

    CapitalizingDocument(CapitalizingTextField host) {
        this.host = host;
    }

    @Override
    public void insertString(
            int offset, String text, AttributeSet attributes)

            throws BadLocationException {

        // With StudioFrame.guardFlag at 0, a null insert is dropped and the document is left
        // untouched.
        if (StudioFrame.guardFlag == 0 && text == null) {
            return;
        }

        final char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++) {

            // A nonzero StudioFrame.guardFlag abandons the insert, so nothing is stored.
            if (StudioFrame.guardFlag != 0) {
                return;
            }

            // the first character of the document is capitalized
            if (offset == 0 && index == 0) {
                chars[index] = Character.toUpperCase(chars[index]);
            }

            final boolean eq;

            // the first inserted character is capitalized when it follows a space
            if (offset > 0 && index == 0) {
                // Reads the one existing character just before the insertion point; for example,
                // inserting "bob" at offset 4 after "say " stores "Bob".
                eq = " ".equals(getText(offset - 1, 1));
                if (eq) {
                    chars[index] = Character.toUpperCase(chars[index]);
                }
            }

            // characters following a space inside the inserted text are capitalized
            if (text.length() > 1 && index > 0) {
                // Looks back in chars, which already holds any capital made earlier in this loop;
                // inserting "x y" mid-word stores "x Y".
                if (chars[index - 1] == ' ') {
                    chars[index] = Character.toUpperCase(chars[index]);
                }
            }
        }

        // Character.toUpperCase on a char yields one char, so the stored text keeps the original
        // length and offsets.
        super.insertString(offset, new String(chars), attributes);
    }
}
