/*
 * Runnable that appends one piece of text to the owning StatusPanel's message area, then moves the
 * caret to the document's end so the newest text stays in view.
 */
package com.alvino.hpl.wizard;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class AppendTextTask implements Runnable {

    String text;
    private final StatusPanel owner;

    public AppendTextTask(final StatusPanel owner, final String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        Document doc = this.owner.messageArea.getDocument();
        try {
            // When the document is empty, setText resets the area before the first insert.
            if (doc.getLength() == 0) {
                this.owner.messageArea.setText("");
            }
            doc.insertString(doc.getLength(), this.text, null);
            this.owner.messageArea.setCaretPosition(doc.getLength());
        } catch (final BadLocationException ex) {
            ex.printStackTrace();
        }
    }

}
