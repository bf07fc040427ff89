/*
 * Performs the connection test off the event thread. It schedules BeginTestTask, waits briefly,
 * clears old results, and runs a DbSpaceChecker built from the dialog connection's accessor
 * against the dialog's DbSpaceInfo. A non-negative result schedules ShowResultTask, and any
 * exception shows its message in red. EndTestTask is scheduled on every path.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.servermanager.ids11.dbspace.DbSpaceChecker;

import java.awt.Color;

import javax.swing.SwingUtilities;

class ConnectionTestTask implements Runnable
{
  private final ConnectionTestListener listener;

  ConnectionTestTask(final ConnectionTestListener listener) {
    this.listener = listener;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    SwingUtilities.invokeLater( new BeginTestTask( this ) );
    try {
      try {
        // Pauses for 500 ms before checking; if interrupted, the check is skipped, but the finally
        // block still schedules EndTestTask.
        Thread.sleep( 500 );
      }
      catch(final InterruptedException ignore) {
        // interrupted: skip the check
        return;
      }

      DbSpaceEditDialog.clearResults( ConnectionTestListener.getDialog( this.listener ) );

      final int res = DbSpaceChecker.forAccessor( DbSpaceEditDialog.getConnection( ConnectionTestListener.getDialog( this.listener ) )
          .getAccessor() ).check( DbSpaceEditDialog.getDbSpaceInfo( ConnectionTestListener.getDialog( this.listener ) ) );
      // A negative result shows no message from this task.
      if( res >= 0 ) {
        SwingUtilities.invokeLater( new ShowResultTask( this ) );
      }
    }
    catch(final Exception ex) {
      // Called directly from this worker thread, not through invokeLater.
      DbSpaceEditDialog.showMessage( ConnectionTestListener.getDialog( this.listener ), ex.getMessage(), Color.red );
    }
    finally {
      SwingUtilities.invokeLater( new EndTestTask( this ) );
    }
  }

  static ConnectionTestListener getListener(final ConnectionTestTask obj) {
    return obj.listener;
  }
}
