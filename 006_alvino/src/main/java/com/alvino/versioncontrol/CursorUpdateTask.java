/*
 * Runnable that applies a stored cursor to a database object through CursorManager when run, so
 * the change can be handed to any Runnable executor.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Cursor;

class CursorUpdateTask implements Runnable
{
  private final DatabaseObject object;
  private final Cursor cursor;

  CursorUpdateTask(DatabaseObject object, Cursor cursor)
  {
    this.object = object;
    this.cursor = cursor;
  }

  public void run()
  {
    CursorManager.setCursor(object, cursor);
  }
}
