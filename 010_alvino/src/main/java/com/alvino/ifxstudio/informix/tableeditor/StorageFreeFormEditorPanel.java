package com.alvino.ifxstudio.informix.tableeditor;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The storage clause of a table, index or column written out as free text.
 */
public class StorageFreeFormEditorPanel extends JScrollPane
{
    private JTextArea textArea;

    public StorageFreeFormEditorPanel()
    {
        textArea = new JTextArea();
        setViewportView(textArea);
    }

    public String getText()
    {
        return textArea.getText();
    }

    public void setText(String text)
    {
        textArea.setText(text);
    }

    public void setEditable(boolean editable)
    {
        textArea.setEditable(editable);
    }

    public void setBackground(Color color)
    {
        super.setBackground(color);
        // the scroll pane sets its colour before the text area stands
        if (textArea != null)
        {
            textArea.setBackground(color);
        }
    }

    public void requestFocus()
    {
        textArea.requestFocus();
    }
}
