/*
 * Mutable holder for a summary of traced SQL over one time window: statement and error counts, a
 * row count, min, max and average times, and the statement text. It computes nothing itself, and
 * its protected accessors limit access to subclasses and this package.
 */
package com.alvino.sentinel.sqltrace.model.pojo;

public class TraceSummary
{

    /**
     * Start and end are longs while the durations below are ints, so a duration taken as endTime -
     * startTime must be narrowed, and a gap over 2147483647 wraps when cast.
     */
    long startTime;
    long endTime;
    int sqlCount;
    int errorCount;
    int rowCount;
    /**
     * minTime defaults to 0, so a running minimum kept against it without an initial set never
     * rises above 0.
     */
    int maxTime;
    int minTime;
    /**
     * An int, so an average kept here drops its fraction: a total of 7 over 2 statements is stored
     * as 3.
     */
    int avgTime;
    /**
     * Defaults to null until setStatement is called, and any string, null included, is accepted.
     */
    String statement;

    protected long getStartTime()
    {
        return startTime;
    }

    protected void setStartTime(long newStartTime)
    {
        startTime = newStartTime;
    }

    protected long getEndTime()
    {
        return endTime;
    }

    protected void setEndTime(long newEndTime)
    {
        endTime = newEndTime;
    }

    protected int getSqlCount()
    {
        return sqlCount;
    }

    protected void setSqlCount(int newSqlCount)
    {
        sqlCount = newSqlCount;
    }

    protected int getErrorCount()
    {
        return errorCount;
    }

    protected void setErrorCount(int newErrorCount)
    {
        errorCount = newErrorCount;
    }

    protected int getRowCount()
    {
        return rowCount;
    }

    protected void setRowCount(int newRowCount)
    {
        rowCount = newRowCount;
    }

    protected int getMaxTime()
    {
        return maxTime;
    }

    protected void setMaxTime(int newMaxTime)
    {
        maxTime = newMaxTime;
    }

    protected int getMinTime()
    {
        return minTime;
    }

    protected void setMinTime(int newMinTime)
    {
        minTime = newMinTime;
    }

    protected int getAvgTime()
    {
        return avgTime;
    }

    protected void setAvgTime(int newAvgTime)
    {
        avgTime = newAvgTime;
    }

    protected String getStatement()
    {
        return statement;
    }

    protected void setStatement(String newStatement)
    {
        statement = newStatement;
    }
}
