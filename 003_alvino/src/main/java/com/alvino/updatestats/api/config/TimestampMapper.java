package com.alvino.updatestats.api.config;

import java.sql.Timestamp;

/**
 * Converts one Timestamp into another; implementations choose the mapping.
 */
public interface TimestampMapper
{
	public Timestamp map(Timestamp src);
}
