/*
 * A Runnable that, when run, makes the given editor's caret visible and then repaints the editor.
 */
package com.alvino.jedit;

class RepaintTask implements Runnable {

    private final ConfigFlags editor;
    private final QueryCompletion owner;

    RepaintTask(QueryCompletion owner, ConfigFlags editor) {
        this.owner = owner;
        this.editor = editor;
    }

    public void run() {
        editor.setCaretVisible(true);
        editor.repaint();
    }

}
