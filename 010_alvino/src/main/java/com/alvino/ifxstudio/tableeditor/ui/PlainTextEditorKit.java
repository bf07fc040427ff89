package com.alvino.ifxstudio.tableeditor.ui;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.PlainView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * This kit provides a support for generating plain-text editors.
 */
public class PlainTextEditorKit
        extends DefaultEditorKit
        implements ViewFactory {
    /**
     * Creates a new PlainTextEditorKit object.
     */
    public PlainTextEditorKit() {
    }

    /**
     * Get the view factory associated with this class.
     *
     * @return the view factory.
     */
    public ViewFactory getViewFactory() {
        return this;
    }

    /**
     * Create a plain text view.
     *
     * @param elem the element.
     * @return the view.
     */
    public View create(Element elem) {
        return new PlainView(elem);
    }

    /**
     * Creates a document for the plain-text editor.
     *
     * @return the new document.
     */
    public Document createDefaultDocument() {
        return new PlainDocument();
    }
}
