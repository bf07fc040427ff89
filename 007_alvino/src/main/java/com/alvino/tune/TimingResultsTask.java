package com.alvino.tune;

import com.alvino.ifxstudio.api.sqleditor.QueryManager;

import java.util.List;

/**
 * Writes the times of a timing run to the output of the SQL window: for each statement
 * its longest, shortest and average time in milliseconds and the rows of its first run.
 */
class TimingResultsTask implements Runnable {
   private final QueryTimingTask task;
   private final long[] longest;
   private final long[] shortest;
   private final long[] total;
   private final QueryManager queryManager;
   private final long runs;
   private final List rows;

   TimingResultsTask(QueryTimingTask task, long[] longest, long[] shortest, long[] total, QueryManager queryManager,
         long runs, List rows) {
      this.task = task;
      this.longest = longest;
      this.shortest = shortest;
      this.total = total;
      this.queryManager = queryManager;
      this.runs = runs;
      this.rows = rows;
   }

   public void run() {
      StringBuffer text = new StringBuffer();
      for (int i = 0; i < total.length; i++) {
         text.append(i + 1).append('\t').append(longest[i]).append('\t').append(shortest[i]).append('\t')
               .append(total[i] / runs).append('\t').append(rows.get(i + 1)).append('\n');
      }
      queryManager.getOutputComponent().setText(text.toString());
   }
}
