package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.util.ProgressDialog;

class ProgressTask implements Runnable
{
  private final String title;
  private final ProgressDialog dialog;
  private final ObjectTablePanel owner;
  
  ProgressTask(ObjectTablePanel owner, String title, ProgressDialog dialog)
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
