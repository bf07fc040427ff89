/*
 * When run, gets the query thread's owner and passes it to DatabaseSetupDialog.refreshAfterRun.
 */
package com.alvino.hpl.explorer;

class DialogInvokeRunnable implements Runnable
{
    private final QueryThread queryThread;

    DialogInvokeRunnable( QueryThread queryThread )
    {
        this.queryThread = queryThread;
    }

    public void run()
    {
        DatabaseSetupDialog.refreshAfterRun( QueryThread.getOwner( queryThread ) );
    }
}
