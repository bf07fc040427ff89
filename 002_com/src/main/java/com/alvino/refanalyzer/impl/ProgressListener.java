/*
 * Turns reference graph events into progress updates and abort checks on the analyzer's context.
 * An event with negative type carries an expected total as its magnitude, which can only raise the
 * total from its starting 100.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.reference.ReferenceGraphEvent;
import com.alvino.ifxstudio.api.reference.ReferenceGraphListener;

class ProgressListener
implements ReferenceGraphListener {

  int eventCount, lastReported, total;
  private final ReferenceAnalyzerImpl analyzer;

  ProgressListener(ReferenceAnalyzerImpl analyzer) {
    this.analyzer = analyzer;
    eventCount = 0;
    total = 100;
  }

  public void graphChanged(ReferenceGraphEvent ev) {
    if (ev.getType() < 0) {
      total = Math.max(total, Math.abs(ev.getType()));
      analyzer.context.maxValue = total;
      return;
    }
    eventCount++;
    analyzer.context.processed = eventCount;
    // Fires after more than a tenth of the total since the last report: with total 100, the
    // eleventh event gives 11 and fires.
    if ((eventCount - lastReported) * 100 / total > 10) {
      analyzer.fireProgress(analyzer.context, eventCount, total);
      lastReported = eventCount;
    }
    try {
      analyzer.context.checkAborted();
    }
    catch (Exception ex) {
      if ((ev.getGraph() instanceof ReferenceGraphImpl)) {
        ((ReferenceGraphImpl)ev.getGraph()).aborted = true;
      }
    }
  }
}
