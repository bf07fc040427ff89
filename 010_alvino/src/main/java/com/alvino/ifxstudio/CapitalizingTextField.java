/*
 * A text field whose document is a CapitalizingDocument made for this field.
 */
package com.alvino.ifxstudio;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Class CapitalizingTextField
 */
class CapitalizingTextField extends JTextField
{
    private final EditorPanel owner;

    public CapitalizingTextField( EditorPanel owner )
    {
        this.owner = owner;
    }

    /**
     * JTextField's constructor calls this, so it runs before owner is assigned.
     */
    protected Document createDefaultModel()
    {
        return new CapitalizingDocument( this );
    }
}

/* End of File */
