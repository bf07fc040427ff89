/*
 * A Runnable that asks the owner window's data page to open the given file, and does nothing when
 * the owner is null.
 */
package com.alvino.datamanager.wizard;

import java.io.File;

class OpenFileTask implements Runnable 
{
  private final DataManagerWindow owner;
  private final File file;
  
  OpenFileTask(DataManagerWindow owner, File file)
  {
    this.owner = owner;
    this.file = file;
  }

  public void run()
  {
    if(owner != null)
      owner.getDataPage().openFile(file);
  }

}
