package com.alvino.updatestats.api.config;

import java.sql.Timestamp;

/**
 * Same shape as TimeRange; ConfigEntry.getTimes returns this type.
 */
public interface TimeRangeAlt
{
	long getStart() ;
  long getEnd();
  Timestamp getStamp();
}
