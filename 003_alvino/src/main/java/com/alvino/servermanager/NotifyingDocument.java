package com.alvino.servermanager;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NotifyingDocument extends PlainDocument
{

    protected void removeUpdate(AbstractDocument.DefaultDocumentEvent defaultdocumentevent)
    {
        super.removeUpdate(defaultdocumentevent);
        owner.applyFilter();
    }

    public void insertString(int i, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        super.insertString(i, s, attributeset);
        owner.applyFilter();
    }

    protected void insertUpdate(AbstractDocument.DefaultDocumentEvent defaultdocumentevent, AttributeSet attributeset)
    {
        super.insertUpdate(defaultdocumentevent, attributeset);
        owner.applyFilter();
    }

    public void remove(int i, int j)
        throws BadLocationException
    {
        super.remove(i, j);
        owner.applyFilter();
    }

    NotifyingDocument(ServerManagerPanel servermanagerpanel)
    {
        owner = servermanagerpanel;
    }

    private final ServerManagerPanel owner;
}
