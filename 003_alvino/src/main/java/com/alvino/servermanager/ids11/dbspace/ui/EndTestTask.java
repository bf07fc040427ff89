/*
 * Runs on the Swing event thread once a connection test ends, whatever its outcome. It re-enables
 * the test button and tells the edit dialog the test has finished.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

class EndTestTask implements Runnable
{
  private final ConnectionTestTask task;

  EndTestTask(final ConnectionTestTask task) {
    this.task = task;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    DbSpaceEditDialog.getTestButton( ConnectionTestListener.getDialog( ConnectionTestTask.getListener( this.task ) ) )
        .setEnabled( true );
    DbSpaceEditDialog.endTest( ConnectionTestListener.getDialog( ConnectionTestTask.getListener( this.task ) ) );
  }
}
