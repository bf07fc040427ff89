/*
 * Mutable holder for per-trace SQL statistics: a time window, a count for each statement kind, row
 * figures and an average duration. It computes nothing itself, and its fields are reached only
 * through protected accessors, so only subclasses and classes in this package can read or write
 * them.
 */
package com.alvino.sentinel.sqltrace.model.pojo;

public class TraceDetail
{

    /**
     * Plain longs: nothing here fixes their unit or checks that endTime is not earlier than
     * startTime.
     */
    long startTime;
    long endTime;
    /**
     * Set independently, not derived from the start and end times.
     */
    long waitTime;
    /**
     * Every counter starts at 0 and its setter accepts any int, negatives included. Nothing keeps
     * the counters consistent, so queryCount need not equal the sum of the per-kind counts.
     */
    int queryCount;
    int updateCount;
    int deleteCount;
    int insertCount;
    int selectCount;
    int rollbackCount;
    int commitCount;
    int batchCount;
    int fetchCount;
    /**
     * Stored as given rather than computed from the times or counts, so it stays 0.0 until it is
     * set.
     */
    double averageDuration;
    /**
     * minRows defaults to 0 rather than a large value, so taking a running minimum against this
     * field without setting it first always yields 0 for non-negative row counts.
     */
    int maxRows;
    int minRows;
    /**
     * An int, so a total above 2147483647 wraps negative when added up as int.
     */
    int totalRows;

    /**
     * Protected, like every accessor in this class, so code outside the package must subclass to
     * reach the fields.
     */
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

    protected long getWaitTime()
    {
        return waitTime;
    }

    protected void setWaitTime(long newWaitTime)
    {
        waitTime = newWaitTime;
    }

    protected int getQueryCount()
    {
        return queryCount;
    }

    protected void setQueryCount(int newQueryCount)
    {
        queryCount = newQueryCount;
    }

    protected int getUpdateCount()
    {
        return updateCount;
    }

    protected void setUpdateCount(int newUpdateCount)
    {
        updateCount = newUpdateCount;
    }

    protected int getDeleteCount()
    {
        return deleteCount;
    }

    protected void setDeleteCount(int newDeleteCount)
    {
        deleteCount = newDeleteCount;
    }

    protected int getInsertCount()
    {
        return insertCount;
    }

    protected void setInsertCount(int newInsertCount)
    {
        insertCount = newInsertCount;
    }

    protected int getSelectCount()
    {
        return selectCount;
    }

    protected void setSelectCount(int newSelectCount)
    {
        selectCount = newSelectCount;
    }

    protected int getRollbackCount()
    {
        return rollbackCount;
    }

    protected void setRollbackCount(int newRollbackCount)
    {
        rollbackCount = newRollbackCount;
    }

    protected int getCommitCount()
    {
        return commitCount;
    }

    protected void setCommitCount(int newCommitCount)
    {
        commitCount = newCommitCount;
    }

    protected int getBatchCount()
    {
        return batchCount;
    }

    protected void setBatchCount(int newBatchCount)
    {
        batchCount = newBatchCount;
    }

    protected int getFetchCount()
    {
        return fetchCount;
    }

    protected void setFetchCount(int newFetchCount)
    {
        fetchCount = newFetchCount;
    }

    protected double getAverageDuration()
    {
        return averageDuration;
    }

    protected void setAverageDuration(double newAverageDuration)
    {
        averageDuration = newAverageDuration;
    }

    protected int getMaxRows()
    {
        return maxRows;
    }

    protected void setMaxRows(int newMaxRows)
    {
        maxRows = newMaxRows;
    }

    protected int getMinRows()
    {
        return minRows;
    }

    protected void setMinRows(int newMinRows)
    {
        minRows = newMinRows;
    }

    protected int getTotalRows()
    {
        return totalRows;
    }

    protected void setTotalRows(int newTotalRows)
    {
        totalRows = newTotalRows;
    }
}
