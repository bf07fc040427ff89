package com.alvino.regraph;

import com.alvino.ifxstudio.api.workspace.PanelDocument;

import javax.swing.SwingUtilities;

class DeferredDialogTask2 implements Runnable {
    private final String name;
    private final DiagramView view;
    private final PanelDocument document;
    private final EditorWindow dialog;

    DeferredDialogTask2(DiagramView view, String name, PanelDocument document, EditorWindow dialog) {
        this.view = view;
        this.name = name;
        this.document = document;
        this.dialog = dialog;
    }

    public void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
        }

        try {
            SwingUtilities.invokeAndWait(new DeferredDialogRunnable2(this));
        } catch (Exception e) {
            e.printStackTrace();
            dialog.setVisible(false);
        }
    }

    static String getName(DeferredDialogTask2 task) {
        return task.name;
    }

    static DiagramView getView(DeferredDialogTask2 task) {
        return task.view;
    }

    static PanelDocument getDocument(DeferredDialogTask2 task) {
        return task.document;
    }

    static EditorWindow getDialog(DeferredDialogTask2 task) {
        return task.dialog;
    }
}
