/*
 * Declares the single notification sent when a duration changes, carrying the DurationEvent.
 */
package com.alvino.monitor.topn;

interface Callback
{
  public abstract void durationChanged(DurationEvent event);
}
