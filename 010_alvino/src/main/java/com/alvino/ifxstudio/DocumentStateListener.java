package com.alvino.ifxstudio;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Another tab of the document was chosen: the dialog's tool bar follows, once
 * the change is done.
 */
class DocumentStateListener implements ChangeListener
{
    private final DocumentDialog dialog;

    DocumentStateListener(DocumentDialog dialog)
    {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent e)
    {
        SwingUtilities.invokeLater(new OwnerRunnable(this));
    }

    static DocumentDialog getState(DocumentStateListener listener)
    {
        return listener.dialog;
    }
}
