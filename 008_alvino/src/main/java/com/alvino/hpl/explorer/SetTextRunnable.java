/*
 * Holds a dialog and a piece of text fixed at construction, and sets the dialog's status label to
 * that text whenever run() is called.
 */
package com.alvino.hpl.explorer;

class SetTextRunnable implements Runnable
{
    private final String text;

    private final DatabaseSetupDialog dialog;

    SetTextRunnable( DatabaseSetupDialog dialog, String text )
    {
        this.dialog = dialog;
        this.text = text;
    }

    public void run()
    {
        dialog.statusLabel.setText( text );
    }
}
