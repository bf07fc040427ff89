/*
 * A Runnable that runs ServerConnectionDialog.connectFor with the owner dialog, the progress
 * dialog and two flags, and then hides the progress dialog.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.util.ProgressDialog;

class DialogTask implements Runnable {

    private final ServerConnectionDialog owner;
    private final ProgressDialog dialog;
    private final boolean flagOne;
    private final boolean flagTwo;

    DialogTask( final ServerConnectionDialog owner, final ProgressDialog dialog, final boolean flagOne, final boolean flagTwo )
    {
        this.owner = owner;
        this.dialog = dialog;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    public void run()
    {
        try {
            ServerConnectionDialog.connectFor( this.owner, this.dialog, this.flagOne, this.flagTwo );
        } finally {
            this.dialog.setVisible( false );
        }
    }

}
