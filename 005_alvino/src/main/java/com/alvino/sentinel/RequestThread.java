/*
 * A daemon thread that hands the tasks collected for one request to Registry.process and keeps the
 * returned int in result.
 */
package com.alvino.sentinel;

import java.io.PrintStream;
import java.util.Vector;

public final class RequestThread extends Thread
{
	private static final PrintStream out;

	private Request request;

	private Vector tasks = new Vector();

	int result = 0;

	private static String threadPrefix;

	public RequestThread(Request req)
	{
		super(threadPrefix + req + "");
		request = req;
		setDaemon(true);
	}

	public boolean matches(Task task)
	{
		return task.getRequest().equals(request);
	}

	public int getResult()
	{
		return result;
	}

	public void addTask(Task task)
	{
		tasks.add(task);
	}

	public Task[] getTasks()
	{
		// run reads this array once, so tasks added after run begins are not passed on.
		return (Task[]) tasks.toArray(new Task[0]);
	}

	public void run()
	{
		Registry reg = Registry.getInstance();
		try
		{
			// An exception from process is caught and ignored, which leaves result at its earlier
			// value.
			result = reg.process(getTasks(), request, true);
		}
		catch (Exception ex)
		{
		}
	}

	static
	{
		char[] ca0 = ("".toCharArray());
		int m = 0;
		while (m < ca0.length)
		{
			ca0[m] = (char) (ca0[m] ^ "\137\015\011\037j".charAt(m % 5));
			m++;
		}
		threadPrefix = new String(ca0).intern();
		out = System.out;
	}
}
