/*
 * Runs on a background thread to time each statement in the owner's results editor. It repeats
 * each statement as often as the repeat field says and keeps the longest, shortest and total
 * response times. All UI changes are posted to the event thread as separate tasks: an icon change
 * at the start, then the results, a number or SQL error, and always a completion task unless the
 * editor check fails. The cancelled flag on the Config owner is read before each statement and
 * before each repeat, so a cancel takes effect between executions.
 */
package com.alvino.tune;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * Runnable that times the SQL in the results editor of a {@link Config} instance and displays the results.
 */
class QueryTimingTask implements Runnable {
   private final RunQueryListener listener;

   /**
    * Runnable that times the SQL in the results editor of a {@link Config} instance and
    * displays the results.
    */
   QueryTimingTask (RunQueryListener listener) {
      this.listener = listener;
   }
   
   @SuppressWarnings("unchecked")
   public void run () {
      QueryManager queryManager = RunQueryListener.getResults(listener).getQueryManager();
      //  Abort if the editor check fails
      if (!Config.checkEditor(queryManager.getEditor(),RunQueryListener.getOwner(listener).getContext())) {
            // Leaving here skips RunCompleteTask, so the run button is left as it was.
            return;
      }
      // Update the run button's icon
      SwingUtilities.invokeLater(new SetIconTask(this));
      // The query manager is read again after the icon task has been queued.
      queryManager = RunQueryListener.getResults(listener).getQueryManager();

      DatabaseAccessor databaseAccessor = queryManager.getAccessor();
      try {
         // The repeat count is read once, so edits made during the run have no effect. A count of
         // zero or less runs no statement.
         long numBlocks = RunQueryListener.getRepeatField(listener).getValue();
         ParsedStatement[] parsedStatements = databaseAccessor.splitBatch(RunQueryListener.getResults(listener).getText());
         long[] startTimes = new long[parsedStatements.length];
         long[] endTimes = new long[parsedStatements.length];
         long[] runTimes = new long[parsedStatements.length];
         ArrayList rowsAffectedList = new ArrayList();
         // The list starts with a single 0 entry, so each statement's row value is stored one
         // position after that statement's index.
         rowsAffectedList.add(new Integer(0));
         ResultSet rs;
         long endTime, responseTime;
         stmtIter:
         for (int index = 0; index < parsedStatements.length; index++) {
            if (Config.isCancelled(RunQueryListener.getOwner(listener))) break stmtIter;
            startTimes[index] = 0;
            // The shortest time starts at Long.MAX_VALUE so that the first Math.min takes the
            // first response time. If no repeat runs, the value stays at MAX_VALUE.
            endTimes[index] = Long.MAX_VALUE;
            runTimes[index] = 0;
            final ParsedStatement parsedStatement = parsedStatements[index];
            Date date;
            // Run each statement the requested number of times, keeping max, min and total times
            blockIter:
            for (int blockCount = 0; blockCount < numBlocks; blockCount++) {
               if (Config.isCancelled(RunQueryListener.getOwner(listener))) break blockIter;
               if (!Config.isCancelled(RunQueryListener.getOwner(listener))) {
                  date = new Date();
                  rs = databaseAccessor.executeResults(parsedStatement);
                  endTime = new Date().getTime();
                  responseTime = endTime - date.getTime();
                  // For three runs of 40, 25 and 31 ms, startTimes ends at 40, endTimes at 25 and
                  // runTimes at 96.
                  startTimes[index] = Math.max(startTimes[index], responseTime);
                  endTimes[index] = Math.min(endTimes[index], responseTime);
                  runTimes[index] += responseTime;
                  // Only the first repeat records rs.getRow(), which gives one entry per statement
                  // that ran.
                  if (blockCount == 0) rowsAffectedList.add(new Integer(rs.getRow()));
                  rs.close();
               } else break blockIter;
            }
         }
         if (!Config.isCancelled(RunQueryListener.getOwner(listener))) {
            // A cancelled run posts no results, though the times gathered so far have already been
            // computed.
            SwingUtilities.invokeLater(new TimingResultsTask(this, startTimes, endTimes, runTimes, queryManager, numBlocks, rowsAffectedList));
         }
      }
      catch (NumberFormatException e) {
         // Any NumberFormatException raised in the try block is reported here instead of the
         // timing results.
         SwingUtilities.invokeLater(new NumberErrorTask(this));
      } catch (SQLException e) {
         SwingUtilities.invokeLater(new ErrorDialogTask(this,e));
      }

      // Posted after success and after both caught exceptions, so the UI is reset in each of these
      // cases.
      SwingUtilities.invokeLater(new RunCompleteTask(this));
   }

   static RunQueryListener getListener(QueryTimingTask queryTimingTask) {
     return queryTimingTask.listener;
   }

}
