/*
 * Runs on the event thread after a check returns a non-negative result. It shows a message built
 * from the checked DbSpaceInfo, in the dialog's own message color.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

class ShowResultTask implements Runnable
{
  private final ConnectionTestTask task;

  ShowResultTask(final ConnectionTestTask task) {
    this.task = task;
  }

  /**
   * Message parts used by position: index 1 is the prefix, and index 0 or 2 is the suffix.
   */
  private static final String[] messages = {
      "",
      "",
      "" };

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    // A size limit of -1 picks messages[2] as the suffix and any other limit picks messages[0];
    // for example, a limit of -1 gives messages[1] + name + messages[2].
    final String msgClass = (DbSpaceEditDialog
        .getDbSpaceInfo( ConnectionTestListener.getDialog( ConnectionTestTask.getListener( this.task ) ) ).getSizeLimit() == -1)
        ? messages[1]
          + DbSpaceEditDialog.getDbSpaceInfo( ConnectionTestListener.getDialog( ConnectionTestTask.getListener( this.task ) ) )
          .getName()
          + messages[2]
        : messages[1]
          + DbSpaceEditDialog.getDbSpaceInfo( ConnectionTestListener.getDialog( ConnectionTestTask.getListener( this.task ) ) )
          .getName()
          + messages[0];

    // we should notify the user
    DbSpaceEditDialog.showMessage( ConnectionTestListener.getDialog( ConnectionTestTask.getListener( this.task ) ),
        msgClass,
        DbSpaceEditDialog.getMessageColor( ConnectionTestListener.getDialog( ConnectionTestTask.getListener( this.task ) ) ) );
  }
}
