/*
 * Runs on the Swing event thread when a connection test starts.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

class BeginTestTask implements Runnable
{
  private final ConnectionTestTask task;

  BeginTestTask(final ConnectionTestTask task) {
    this.task = task;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    // The test button is disabled first so that it cannot start another test while this one runs,
    // and then the edit dialog is told the test has begun.
    DbSpaceEditDialog.getTestButton( ConnectionTestListener.getDialog( ConnectionTestTask.getListener( this.task ) ) )
        .setEnabled( false );
    DbSpaceEditDialog.beginTest( ConnectionTestListener.getDialog( ConnectionTestTask.getListener( this.task ) ) );
  }
}
