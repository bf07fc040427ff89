/*
 * A Runnable that calls JobList.importObjects with the title and ProgressDialog captured at
 * construction, so the import can run wherever a Runnable is accepted.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.util.ProgressDialog;

class ProgressTask implements Runnable
{
  private final String title;
  private final ProgressDialog dialog;
  private final JobList owner;
  
  ProgressTask(JobList owner, String title, ProgressDialog dialog)
  {
    this.owner = owner;
    this.title = title;
    this.dialog = dialog;
  }

  public void run()
  {
    owner.importObjects(title, dialog);
  }
}
