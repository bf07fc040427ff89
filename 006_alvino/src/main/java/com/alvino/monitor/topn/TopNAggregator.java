/*
 * Collects data delivered to record and keeps running per-key integers in counts. Only DataBatch
 * data is recorded; any other object is ignored. For each key in a batch, the batch's value is
 * added to that key's entry, and then the same entry is raised by one. record is synchronized, so
 * batches update counts one at a time.
 */
package com.alvino.monitor.topn;

import java.util.HashMap;

public class TopNAggregator extends com.alvino.monitor.topn.util.DataCollector
{
  public TopNAggregator(com.alvino.sentinel.MonitorContext context)
  {
    super(context);
  }

  public synchronized void record(String name, Object data)
  {
    Object batch = data;
    if (ControlFlags.state == 0)
    {
      if (!(batch instanceof com.alvino.monitor.topn.util.DataBatch))
        return;
      batch = data;
    }
    // The name argument plays no part in what is recorded.
    recordBatch((com.alvino.monitor.topn.util.DataBatch)batch);
  }

  private void recordBatch(com.alvino.monitor.topn.util.DataBatch batch)
  {
    int i = ControlFlags.state;
    int size = batch.size();
    int j = 0;
    while (j < size)
    {
      Object key = batch.getKey(j);
      // Example: a first pair (K, 5) leaves counts at 5 for K after addCount, then 6 after
      // countKey.
      addCount(key, batch.getValue(j));
      countKey(key);
      j++;
      if (i != 0)
        break;
    }
  }

  private void countKey(Object key)
  {
    int i = ControlFlags.state;
    Integer count = (Integer)this.counts.get(key);
    if (i == 0)
    {
      if (count == null)
      {
        // A key not yet present starts at 1; otherwise its stored Integer is raised by one.
        this.counts.put(key, new Integer(1));
        if (i == 0)
          return;
      }
      this.counts.put(key, new Integer(count.intValue() + 1));
    }
  }

  private void addCount(Object key, Object value)
  {
    int i = ControlFlags.state;
    Integer count = (Integer)this.counts.get(key);
    // The value must be an Integer; another type fails the cast, and a null value throws when it
    // is unboxed.
    Integer amount = (Integer)value;
    if (i == 0)
    {
      if (count == null)
      {
        this.counts.put(key, new Integer(amount.intValue()));
        if (i == 0)
          return;
      }
      this.counts.put(key, new Integer(count.intValue() + amount.intValue()));
    }
  }

  private HashMap labels = new HashMap();

  /**
   * Per-key running values, keyed by the batch's key objects, so keys must have consistent equals
   * and hashCode.
   */
  private HashMap counts = new HashMap();
}
