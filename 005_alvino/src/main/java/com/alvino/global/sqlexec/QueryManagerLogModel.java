/*
 * Keeps an ordered list of log records and a list of listeners. Each change to the log updates the
 * list first and then notifies every listener in the order they were registered. The batch, scroll
 * and highlight calls change no stored state and only forward to the listeners. The lists are
 * plain LinkedLists with no synchronization, and getLog returns the live list, so changes made
 * through it notify nobody.
 */
package com.alvino.global.sqlexec;

import java.util.Iterator;
import java.util.LinkedList;

public class QueryManagerLogModel
{

	public QueryManagerLogModel()
	{
		log = new LinkedList();
		listeners = new LinkedList();
	}

	/**
	 * Duplicates are allowed, so a listener added twice gets each event twice; removal drops only
	 * the first occurrence.
	 */
	public void addActionListener(QueryManagerMessageLogListener l)
	{
		listeners.add(l);
	}

	public void removeActionListener(QueryManagerMessageLogListener l)
	{
		listeners.remove(l);
	}

	/**
	 * When addDelete is true, listeners get recordAdded; otherwise they get recordRemoved. A
	 * listener that adds or removes listeners during the loop causes a
	 * ConcurrentModificationException from the iterator.
	 */
	protected void fireRecordEvent(QueryExecutionLogRecord record, boolean addDelete)
	{
		Iterator iterator = listeners.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			QueryManagerMessageLogListener l = (QueryManagerMessageLogListener)iterator.next();
			if(addDelete)
				l.recordAdded(record);
			else
				l.recordRemoved(record);
		} while(true);
	}

	/**
	 * When startFinish is false, listeners get finishBatchOperation and batchId is ignored.
	 */
	protected void fireBatchEvent(boolean startFinish, int batchId)
	{
		Iterator iterator = listeners.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			QueryManagerMessageLogListener l = (QueryManagerMessageLogListener)iterator.next();
			if(startFinish)
				l.startBatchOperation(batchId);
			else
				l.finishBatchOperation();
		} while(true);
	}

	protected void fireLogClearedEvent()
	{
		Iterator iterator = listeners.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			QueryManagerMessageLogListener l = (QueryManagerMessageLogListener)iterator.next();
			l.logCleared();
		} while(true);
	}

	protected void fireHighlightEvent(boolean hightlight)
	{
		Iterator iterator = listeners.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			QueryManagerMessageLogListener l = (QueryManagerMessageLogListener)iterator.next();
			l.setHighlighLastBatch(hightlight);
		} while(true);
	}

	protected void fireScrollEvent()
	{
		Iterator iterator = listeners.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			QueryManagerMessageLogListener l = (QueryManagerMessageLogListener)iterator.next();
			l.scrollToStartOfLastBatch();
		} while(true);
	}

	public void addLogRecord(QueryExecutionLogRecord record)
	{
		log.add(record);
		fireRecordEvent(record, true);
	}

	public void removeLogRecord(QueryExecutionLogRecord record)
	{
		log.remove(record);
		// Listeners are notified even when the record was not in the log.
		fireRecordEvent(record, false);
	}

	public void clear()
	{
		log.clear();
		fireLogClearedEvent();
	}

	public void addConnectionInfoMessage(String message)
	{
		QueryExecutionLogRecord record = createConnectionLogRecord(message);
		addLogRecord(record);
	}

	public void startBatchOperation(int batchId)
	{
		fireBatchEvent(true, batchId);
	}

	public void finishBatchOperation()
	{
		// The -1 is never seen by listeners, because finish events do not pass a batch id.
		fireBatchEvent(false, -1);
	}

	public void scrollToStartOfLastBatch()
	{
		fireScrollEvent();
	}

	public void setHighlighLastBatch(boolean hightlight)
	{
		fireHighlightEvent(hightlight);
	}

	/**
	 * Only builds the record; the caller must pass it to addLogRecord to store it and notify
	 * listeners.
	 */
	public QueryExecutionLogRecord createLogRecord(String s)
	{
		QueryExecutionLogRecord record = new QueryExecutionLogRecord();
		record.setMessage(s);
		return record;
	}

	public QueryExecutionLogRecord createConnectionLogRecord(String s)
	{
		QueryExecutionLogRecord record = new ConnectionQueryExecutionLogRecord();
		record.setMessage(s);
		return record;
	}

	public QueryExecutionLogRecord createLogRecord(Exception e)
	{
		QueryExecutionLogRecord record = new QueryExecutionLogRecord();
		record.setError(new QueryExecutionException(e));
		// The message can be null if the exception has none.
		record.setMessage(e.getMessage());
		return record;
	}

	public LinkedList getLog()
	{
		return log;
	}

	LinkedList log;
	LinkedList listeners;
}
