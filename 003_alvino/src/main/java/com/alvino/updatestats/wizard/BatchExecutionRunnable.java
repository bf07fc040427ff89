/*
 * Runs the text of the dialog's script area as a batch on a worker thread. It opens its own
 * accessor on the same database through the session, splits the text into statements and executes
 * them in order. After each statement it posts a StatementProgressUpdater to the event thread. The
 * first failing statement ends the loop with an error dialog, and an ExecutionFinishedUpdater is
 * posted afterwards in either case.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.sql.SQLException;

import javax.swing.SwingUtilities;

class BatchExecutionRunnable implements Runnable { private final ScriptDialog scriptDialog;
  private final DatabaseSession     session;
  private final DatabaseAccessor    accessor;
  /**
   * Two message prefixes, filled once by the static block: index 1 prefixes errors from creating
   * the accessor, and index 0 prefixes errors from statements.
   */
  private static final  String[] messages;
  static {
    String[] strings = new String[2];
    char[] chars = "".toCharArray();

    // xor every character with a five-value key
    int i = 0;
    while (i < chars.length) {
      chars[i] = (char)(chars[i] ^ (i%5==2?77:i%5==4?22:i%5==3?127:i%5==1?82:20));
      i++;
    }
    strings[0] = new String(chars).intern();
   chars = "".toCharArray();

    i = 0;
    while (i < chars.length) {
      chars[i] = (char)(chars[i] ^ (i%5==2?77:i%5==4?22:i%5==3?127:i%5==1?82:20));
      i++;
    }
    strings[1] = new String(chars).intern();
   messages = strings;
  }

    BatchExecutionRunnable(ScriptDialog sd, DatabaseSession s, DatabaseAccessor da) {
    scriptDialog = sd;
    session      = s;
    accessor     = da;
  } //end BatchExecutionRunnable() constructor

  public void run() {
    String     script         = ScriptDialog.getScriptArea(scriptDialog).getText();
    DatabaseAccessor     tempAccessor   = null;

    // If the accessor can't be created, the error is shown without blocking and run returns before
    // any statement executes.
    try {
      tempAccessor =
        session.createAccessor(accessor.getDatabase());
    } catch (SQLException error) {
      error.printStackTrace();
      NarrowOptionPane.showErrorDialogAsync(null,
        new StringBuffer().append(messages[0x1]).append(error.getMessage()).toString());
      return;
    }
    final ParsedStatement[] stmts = tempAccessor.splitBatch(script);
    // The bar runs from 1 to the statement count and starts at 1, so a script of four statements
    // gives the range 1..4.
    ScriptDialog.getProgressBar(scriptDialog).setMaximum(stmts.length);
    ScriptDialog.getProgressBar(scriptDialog).setMinimum(0x1);
    ScriptDialog.getProgressBar(scriptDialog).setValue(0x1);

    try {
      for (int i = 0; stmts.length > i; i++) {
        tempAccessor.executeImmediate(stmts[i].getText());

        SwingUtilities.invokeLater(new StatementProgressUpdater(this));
      }
    } catch (SQLException error) {
      NarrowOptionPane.showErrorDialog(
        StudioApplication.getCurrentFrame(),
        new StringBuffer().append(messages[0x0]).append(error.getMessage()).toString());
    } finally {
        // The session is recycled in finally, so it is handed back whether the loop ended normally
        // or stopped on an error.
        if(session!=null)
            ConnectionManager.recycleSession(session);
    }

    SwingUtilities.invokeLater(new ExecutionFinishedUpdater(this));
  } //end run()

    static ScriptDialog getScriptDialog(BatchExecutionRunnable batchExecutionRunnable) {
        return batchExecutionRunnable.scriptDialog;
    }
}
