/*
 * Task that waits half a second on its own thread, then runs DeferredInsertDialogRunnable on the
 * event thread through invokeAndWait. It holds the view, name, document and dialog that the
 * runnable reads through the static getters.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.workspace.PanelDocument;

import javax.swing.SwingUtilities;

class DeferredInsertDialogTask implements Runnable {
    private final String name;
    private final DiagramView view;
    private final PanelDocument document;
    private final EditorWindow dialog;

    DeferredInsertDialogTask(DiagramView view, String name, PanelDocument document, EditorWindow dialog) {
        this.view = view;
        this.name = name;
        this.document = document;
        this.dialog = dialog;
    }

    public void run() {
        try {
            // An interrupt only ends the 500 ms pause early; the task then goes on.
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
        }

        try {
            // run must be called off the event thread, because invokeAndWait throws an Error when
            // called on it. This thread waits until the runnable has finished.
            SwingUtilities.invokeAndWait(new DeferredInsertDialogRunnable(this));
        } catch (Exception e) {
            // On failure, for example when the runnable throws and invokeAndWait wraps the
            // exception, the stack trace is printed and the dialog is hidden from this thread as
            // well.
            e.printStackTrace();
            dialog.setVisible(false);
        }
    }

    static String getName(DeferredInsertDialogTask task) {
        return task.name;
    }

    static DiagramView getView(DeferredInsertDialogTask task) {
        return task.view;
    }

    static PanelDocument getDocument(DeferredInsertDialogTask task) {
        return task.document;
    }

    static EditorWindow getDialog(DeferredInsertDialogTask task) {
        return task.dialog;
    }
}
