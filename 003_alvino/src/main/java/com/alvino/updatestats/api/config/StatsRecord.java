package com.alvino.updatestats.api.config;

import java.sql.Timestamp;

/**
 * Read-only statistic sample giving a name, an average, a minimum and a maximum as doubles, and a
 * timestamp.
 */
public interface StatsRecord
{
	String getName();
	
	double getAverage();
	
	double getMinimum();
	
	double getMaximum();
	
	Timestamp getTimestamp();
	
	public final static String EMPTY_A = "" ;
	
	public final static String EMPTY_B = "" ;
	
	public final static String EMPTY_C = "" ;

}
