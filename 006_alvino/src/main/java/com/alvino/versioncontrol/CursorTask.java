/*
 * Holds a database object and a cursor until run passes both to CursorManager.runRestore, so that
 * call can happen later.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Cursor;

class CursorTask implements Runnable {
    private final DatabaseObject object;
    private final Cursor cursor;
  
    CursorTask(final DatabaseObject dbo, final Cursor c) {
	object = dbo;
	cursor = c;
    }
  
    public void run() {
	CursorManager.runRestore(object, cursor);
    }
}
