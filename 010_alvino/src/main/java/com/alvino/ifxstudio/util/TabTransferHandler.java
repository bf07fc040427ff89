/*
 * Lets the selected tab of a tabbed pane be dragged as its title text, allowing copy or move, but
 * only when that tab holds a component of the given class.
 */
package com.alvino.ifxstudio.util;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.TransferHandler;

/**
 * Lets the tab of a document be dragged: it hands on the tab's title.
 */
public class TabTransferHandler extends TransferHandler {

    private final Class documentClass;
    /**
     * Holds the reason the last createTransferable call gave no data; it is cleared at the start
     * of each call.
     */
    private Exception lastException;

    public TabTransferHandler(Class documentClass) {
        this.documentClass = documentClass;
    }

    public Exception getLastException() {
        return lastException;
    }

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    public Transferable createTransferable(JComponent c) {
        lastException = null;
        JTabbedPane pane = (JTabbedPane) c;
        int index = pane.getSelectedIndex();
        // With no selected tab, or one holding another kind of component, the title is recorded in
        // an IllegalStateException and null is returned, so no data is handed on.
        if (index < 0 || !documentClass.isInstance(pane.getComponentAt(index))) {
            lastException = new IllegalStateException(pane.getTitleAt(Math.max(index, 0)));
            return null;
        }
        return new StringSelection(pane.getTitleAt(index));
    }
}
