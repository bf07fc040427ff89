/*
 * Tracks a run of failures that share one message, recording when the run started, when it last
 * repeated, how many times it occurred, and the exception that holds the message. recordFailure
 * either extends the current run or starts a new one. With the flag zero, getMessage treats a
 * missing exception or a missing message as an empty string, so comparisons do not see null.
 */
package com.alvino.sentinel;

public class FailureTracker
{
	private static final long ONE_MINUTE = 60000L;

	Session owner;

	protected long firstTime;

	protected long lastTime;

	protected Exception exception;

	protected int count;

	public void reset()
	{
		firstTime = 0;
		lastTime = 0;
		exception = null;
		count = 0;
	}

	public int getCount()
	{
		return count;
	}

	public long getFirstTime()
	{
		return firstTime;
	}

	public long getLastTime()
	{
		return lastTime;
	}

	public long getElapsedMinutes()
	{
		return (lastTime - firstTime) / ONE_MINUTE;
	}

	public long getElapsedSinceFirst()
	{
		long result = lastTime;
		long val1 = 0;
		if (ControlFlags.FLAG == 0)
		{
			// A lastTime of zero means nothing has been recorded since reset, so the result is 0;
			// otherwise it is whole minutes since firstTime, e.g. 150000 ms gives 2.
			if (!(result == val1 ? false : true))
			{
				return 0;
			}
			result = System.currentTimeMillis()
					- firstTime;
			val1 = ONE_MINUTE;
		}
		return result / val1;
	}

	public Exception getException()
	{
		return exception;
	}

	public boolean matches(String s)
	{
		String v = s;
		if (ControlFlags.FLAG == 0)
		{
			if (v == null)
			{
				v = "";
			}
		}
		return v.equals(getMessage());
	}

	public String getMessage()
	{
		String rawMessage;
		if (ControlFlags.FLAG != 0)
		{
			rawMessage = exception.getMessage();
		}
		else
		{
			if (exception == null)
			{
				rawMessage = "";
			}
			else
			{
				rawMessage = exception.getMessage();
			}
		}

		String message = rawMessage;
		if (ControlFlags.FLAG == 0)
		{
			if (message == null)
			{
				message = "";
			}
		}
		return message;
	}

	public void setMessage(String msg)
	{
		setException(new Exception(msg));
	}

	public void setException(Exception ex)
	{
		exception = ex;
	}

	/**
	 * Returns true and counts the failure when it repeats the current message
	 * within the given number of minutes (0 means no limit); otherwise starts
	 * a new series with this message and returns false.
	 */
	public synchronized boolean recordFailure(String excString, int window)
	{
		long now = System.currentTimeMillis();

		String s = excString;
		if (ControlFlags.FLAG == 0)
		{
			if (excString == null)
			{
				s = "";
			}
		}
		boolean same = s.equals(getMessage());

		if (ControlFlags.FLAG != 0)
		{
			return same;
		}

		if (same)
		{
			// The window is measured in whole minutes: with window 5, a repeat 4m59s after
			// firstTime is counted, while one at 5m starts a new run; a firstTime of 0 after reset
			// forces a new run unless window is 0.
			if (window == 0
					|| (firstTime != 0 && (now - firstTime) / ONE_MINUTE < window))
			{
				lastTime = now;
				count++;
				return true;
			}
		}

		// A new run replaces the stored exception, so later calls compare against this message.
		exception = new Exception(s);
		lastTime = now;
		firstTime = now;
		count = 1;
		return false;
	}

	protected Session getOwner()
	{
		return owner;
	}

	protected void setOwner(Session owner)
	{
		this.owner = owner;
	}
}
