package com.alvino.ifxstudio;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Class TextEditor2
 */
class TextEditor2 extends JTextField
{
    private final EditorPanel owner;

    public TextEditor2( EditorPanel owner )
    {
        this.owner = owner;
    }

    protected Document createDefaultModel()
    {
        return new CapitalizingDocument( this );
    }
}

/* End of File */
