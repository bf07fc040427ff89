/*
 * Callbacks that QueryManagerLogModel sends to each registered listener for record changes, a
 * cleared log, batch start and finish, and scroll and highlight requests.
 */
package com.alvino.global.sqlexec;

public interface QueryManagerMessageLogListener
{

	public abstract void recordAdded(QueryExecutionLogRecord record);

	public abstract void recordRemoved(QueryExecutionLogRecord record);

	public abstract void logCleared();

	public abstract void startBatchOperation(int batchId);

	public abstract void finishBatchOperation();

	public abstract void scrollToStartOfLastBatch();

	public abstract void setHighlighLastBatch(boolean highlight);
}
