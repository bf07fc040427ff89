/*
 * A timer task that sends one report through Dispatcher, but only while its id is still in the
 * pending map of TaskScheduler.
 */
package com.alvino.sentinel;

import java.util.TimerTask;

class ScheduledReportTask extends TimerTask
{
	long id;

	Report report;

	private final TaskScheduler scheduler;

	private static String tag;

	ScheduledReportTask(TaskScheduler sched, long id, Report report)
	{
		this.scheduler = sched;
		this.id = id;
		this.report = report;
	}

	public void run()
	{
		Long key = new Long(id);
		Object o = TaskScheduler.getPending().get(key);
		if (ControlFlags.FLAG == 0)
		{
			if (o == null)
			{
				return;
			}
			// The id is removed before dispatch, so a later run with the same id finds nothing and
			// returns.
			TaskScheduler.getPending().remove(key);
		}

		try
		{
			Dispatcher.getInstance().dispatch(report.getSource().getId(), 5, tag, report);
		}
		catch (Exception e)
		{
			// Dispatch errors are printed rather than rethrown, so they do not escape to the timer
			// thread.
			e.printStackTrace();
		}
	}

	static
	{
		char ca0[] = "".toCharArray();
		int i = 0;
		while (i < ca0.length)
		{
			ca0[i] = (char) (ca0[i] ^ "-O\r\34P".charAt(i % 5));
			i++;
		}
		tag = new String(ca0).intern();

	}
}
