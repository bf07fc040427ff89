/*
 * An editor pane with no border whose createDefaultEditorKit returns one shared PlainTextEditorKit
 * for every pane.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import javax.swing.JEditorPane;
import javax.swing.text.EditorKit;

public class NoBorderEditorPane extends JEditorPane {
    public NoBorderEditorPane() {
        super();
        setBorder(null);
    }

    public static final EditorKit defaultKit = new PlainTextEditorKit();

    public EditorKit createDefaultEditorKit() {
        return defaultKit;
    }
}
