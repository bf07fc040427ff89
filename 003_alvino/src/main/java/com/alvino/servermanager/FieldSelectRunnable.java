/*
 * When run, selects a text field's contents from position 0 up to a stored end index and then
 * requests focus for the field, so it can be queued to run later.
 */
package com.alvino.servermanager;

import javax.swing.JTextField;

class FieldSelectRunnable
    implements Runnable
{
    public void run()
    {
        // The start is set before the end, so the selection covers 0 to selectionEnd.
        owner.setSelectionStart(0);
        owner.setSelectionEnd(selectionEnd);
        owner.requestFocus();
    }

    FieldSelectRunnable(ResultCellRenderer resultcellrenderer, JTextField jtextfield, int i)
    {
        renderer = resultcellrenderer;
        owner = jtextfield;
        selectionEnd = i;
    }

    private final JTextField owner;
    private final int selectionEnd;
    private final ResultCellRenderer renderer;
}
