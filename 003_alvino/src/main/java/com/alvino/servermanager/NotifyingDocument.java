/*
 * Holds plain text and calls the owning ServerManagerPanel's applyFilter after each insertion or
 * removal, so the filter follows the text as it is edited. AbstractDocument's insertString and
 * remove themselves call insertUpdate and removeUpdate, so a single edit reaches applyFilter
 * through both overrides.
 */
package com.alvino.servermanager;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NotifyingDocument extends PlainDocument
{

    protected void removeUpdate(AbstractDocument.DefaultDocumentEvent event)
    {
        // The superclass runs first so that applyFilter sees the document after the change.
        super.removeUpdate(event);
        owner.applyFilter();
    }

    public void insertString(int offset, String text, AttributeSet attributes)
        throws BadLocationException
    {
        super.insertString(offset, text, attributes);
        owner.applyFilter();
    }

    protected void insertUpdate(AbstractDocument.DefaultDocumentEvent event, AttributeSet attributes)
    {
        super.insertUpdate(event, attributes);
        owner.applyFilter();
    }

    public void remove(int offset, int length)
        throws BadLocationException
    {
        super.remove(offset, length);
        owner.applyFilter();
    }

    NotifyingDocument(ServerManagerPanel panel)
    {
        owner = panel;
    }

    private final ServerManagerPanel owner;
}
