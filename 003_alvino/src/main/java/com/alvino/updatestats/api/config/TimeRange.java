package com.alvino.updatestats.api.config;

import java.sql.Timestamp;

/**
 * Span given as start and end longs plus a Timestamp; ConfigEntry.getDetail returns it.
 */
public interface TimeRange
{
	long getStart() ;
  long getEnd();
  Timestamp getStamp();
}
