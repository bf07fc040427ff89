package com.alvino.refanalyzer;

class SelectionRunnable implements Runnable {

    private final int length;
    private final int row;
    private final int column;
    private final RefAnalyzerSettings editor;

    SelectionRunnable(RefAnalyzerSettings editor, int length, int row, int column) {
        this.editor = editor;
        this.length = length;
        this.row = row;
        this.column = column;
    }

    public void run() {
        try {
            editor.textEditor.getComponent().requestFocus();
            editor.textEditor.select(editor.offset, editor.offset + length);
            editor.textEditor.scrollTo(row, column);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
