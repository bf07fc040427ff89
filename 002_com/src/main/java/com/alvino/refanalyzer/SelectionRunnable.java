/*
 * Runnable that focuses the panel's source editor, selects length characters from the panel's
 * caretOffset and scrolls to the given row and column; any exception is printed rather than
 * thrown.
 */
package com.alvino.refanalyzer;

class SelectionRunnable implements Runnable {

    private final int length;
    private final int row;
    private final int column;
    private final ReferenceAnalyzerPanel editor;

    SelectionRunnable(ReferenceAnalyzerPanel editor, int length, int row, int column) {
        this.editor = editor;
        this.length = length;
        this.row = row;
        this.column = column;
    }

    public void run() {
        try {
            editor.sourceEditor.getComponent().requestFocus();
            // caretOffset is read when run executes, not when the runnable is built.
            editor.sourceEditor.select(editor.caretOffset, editor.caretOffset + length);
            editor.sourceEditor.scrollTo(row, column);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
