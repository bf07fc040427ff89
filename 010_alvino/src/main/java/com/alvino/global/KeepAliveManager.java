package com.alvino.global;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * <code>KeepAliveManager</code> coordinates the periodic delivery of 
 * keep alive actions to a registry of <code>KeepAliveSubject</code> 
 * objects. 
 */
public final class KeepAliveManager extends Thread
{

    private static final String[] strings;
  
  private static final PrintStream out;


  // Management structures
  private static final Hashtable tasksBySubject;
  private static final Object registryLock;
  private static final ArrayList tasks;
  private static final Object tasksLock;
  private static final Object wakeLock;
  private boolean stopped;

  // The manager thread
  private static KeepAliveManager worker;

  // Keep alive timer task
  public static final String KEEPALIVE_TIMER_TASK;
  private static final SimpleDateFormat dateFormat;

  static 
  {  

    KEEPALIVE_TIMER_TASK = decodeString(decodeChars(""));
    strings = new String[] {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")) };
    out = System.out;

    tasksBySubject = new Hashtable();
    registryLock = decodeString(decodeChars(""));
    tasks = new ArrayList();
    tasksLock = decodeString(decodeChars(""));
    wakeLock = decodeString(decodeChars(""));
    dateFormat = new SimpleDateFormat(strings[1]);
  }

  //////////////////////////
  ///////// CLASSES //////
  ///////////////////////

  /**
   * Encapsulates the information required by KeepAliveManager to route
   * keep alive requests at the appropriate intervals for each session 
   * it manages.
   */
  private static class KeepAliveTask implements Runnable
  {

    // Keep alive poll interval
    private int interval;

    // The service this task is managing
    private KeepAliveSubject subject;

    // Timer identifiers
    private long startTime, lastTime;

    // Running state indicator
    private boolean running;


    //////////////////////////
    // Constructors
    //////////////////////////
    public KeepAliveTask(KeepAliveSubject subject)
    {

      this.subject = subject;

      // Convert the specification seconds to milliseconds
      this.interval = subject.getKeepAliveInterval() * 1000;

      // Set the initial timer mark
      this.startTime = System.currentTimeMillis();
      this.lastTime = this.startTime;

      return;
    }


    //////////////////////////
    // Getter / Setters
    //////////////////////////
    /**
     * Returns the subject corresponding to this task.
     */
    public KeepAliveSubject getSubject()
    {

      return subject;
    }


    /**
     * Returns the keep alive ID of the subject.
     */
    public String getName()
    {

      return subject.getKeepAliveID();
    }


    /**
     * Returns the time the task was created.
     */
    public long getStartTime()
    {

      return startTime;
    }


    /**
     * Returns the time the task was last updated.
     */
    public long getLastTime()
    {

      return lastTime;
    }


    /**
     * Updates the task's last time execution to the current system
     * time.
     */
    public void updateLastTime()
    {

      this.lastTime = System.currentTimeMillis();

      return;
    }


    /**
     * Returns the next execution time.
     */
    public long getNextTime()
    {

      return lastTime + interval;
    }


    //////////////////////////
    // Delivory
    //////////////////////////
    /**
     * Keep alive delivery method.  Marks the task as running while
     * the session of this instance is touched.
     */
    public void run()
    {
      try
      {
        // Mark the task as running
        this.running = true;
        
        // call the subject to execute the operation
        KeepAliveManager.touchSession(this.subject);
      }
      finally
      {
        this.running = false;      
      }
      
      return;
    }


    /**
     * Convenience method for spawning a new thread to deliver
     * the keep alive action.
     */
    public void spawn()
    {
      Thread t = new Thread(null, this, threadNamePrefix + getName());
      t.setDaemon(true);
      t.start();

      return;
    }


    /**
     * Returns the state of this task.
     */
    public boolean isRunning()
    {

      return this.running;
    }
    private static String threadNamePrefix;

		// XORs each character with a rotating key
		private static String decodeString(char[] str) 
		{
			int len = str.length;
			for(int i = 0; i < len; i++)
			{
				switch(i % 5)
				{
					case 0: str[i] ^= '4'; break;
					case 1: str[i] ^= 'd'; break;
					case 2: str[i] ^= 0x16; break;
					case 3: str[i] ^= '%'; break;
					default: str[i] ^= 'e';
				}
			}
			return new String(str).intern();
		}
    static {
      threadNamePrefix = decodeString("".toCharArray());
    }
  }


  /**
   * Constructor
   */
  private KeepAliveManager()
  {

    super(strings[0]);
    setDaemon(true);

    return;
  }


  /**
   * Adds a task to the execution queue and starts a new management
   * thread is necessary.
   */
  private static void addTask(KeepAliveTask task)
  {
    synchronized (tasksLock)
    {
      tasks.add(task);

      if (worker == null)
      {
        worker = new KeepAliveManager();
        worker.start();
      }
    }

    return;
  }


  /**
   * Removes the specified task from the execution queue.  If the queue
   * is empty at the end of this operation, notification is sent to wake
   * the worker thread up and terminate it.
   */
  private static void removeTask(KeepAliveTask task)
  {
    synchronized (tasksLock)
    {
      tasks.remove(task);

      if (tasks.isEmpty())
      {
        synchronized (wakeLock)
        {
          wakeLock.notify();
        }
      }
    }

    return;
  }


  ///////////////////////////////////
  //////// Public Methods /////////
  /////////////////////////////////

  /**
   * Registers a new session with the manager.  A new task will be 
   * created for the registered service if it hasn't been registered 
   * yet.
   */
  public static void registerSession(KeepAliveSubject subject)
  {
    synchronized (registryLock)
    {
      try
      {
        // See if the service has enabled keep alive support
        if (subject.isKeepAliveEnabled() == false)
          return;

        // Check if the service has already been registered
        if (tasksBySubject.get(subject) != null)
          return;

        // Skip the service if the keep alive interval
        // is invalid
        if (subject.getKeepAliveInterval() <= 0)
          return;

        // Register the new keep alive task
        KeepAliveTask task = new KeepAliveTask(subject);
        addTask(task);
        tasksBySubject.put(subject, task);
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
    }

    return;
  }


  /**
   * Unregisters a session from the manager.
   */
  public static void unregisterSession(KeepAliveSubject subject)
  {
    synchronized (registryLock)
    {
      KeepAliveTask task = (KeepAliveTask)tasksBySubject.get(subject);
      if (task != null)
      {
        removeTask(task);
        tasksBySubject.remove(subject);
      }
    }

    return;
  }


  /**
   * Dispatches the keep alive action to the specified task.
   */
  static void touchSession(KeepAliveSubject subject)
  {
    try
    {
      if (subject.isConnected())
        subject.performKeepAliveAction();
      else
        unregisterSession(subject);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }

    return;
  }


  /**
   * Runs the management thread to deliver keep alive requests to
   * registered services.  The thread will terminate when there
   * are no more tasks to execute.
   */
  public void run()
  {

    do
    {
      long nextTime = 0;
      KeepAliveTask runTask = null;

      // Traverse the queue to determine the next task to execute
      synchronized (tasksLock)
      {
        // If the queue is empty, terminate the thread
        if (tasks.isEmpty())
          break;

        // Search through the task queue for the next
        // task to run, ignoring sessions that are currently
        // servicing a keep alive action
        Iterator iter = tasks.iterator();
        KeepAliveTask task = null;

        while (iter.hasNext())
        {
          task = (KeepAliveTask)iter.next();

          // Ignore sessions that are currently running
          if (task.isRunning())
            continue;

          // Process the task
          long taskTime = task.getNextTime();
          if (nextTime == 0 || taskTime < nextTime)
          {
            nextTime = taskTime;
            runTask = task;
          }
        }
      }

      // If another task is already running, exit gracefully
      if (runTask == null)
        break;

      // Compute the millisecond interval from now to when the next
      // execution needs to happen.
      long now = System.currentTimeMillis();
      long waitTime = (nextTime - now);

      // If the wait time is positive, then obviously we're not ready
      // to perform a run yet
      if (waitTime > 0)
      {
        try
        {
          // Wait for the specified interval or until notified
          synchronized (wakeLock)
          {
            wakeLock.wait(waitTime);
          }
        }
        catch (Exception ignore)
        {
          // Ignore the exception
        }
      }

      // Spawn all tasks elligible to run
      // and not currently running
      synchronized (tasksLock)
      {
        Iterator iter = tasks.iterator();
        KeepAliveTask task = null;
        while (iter.hasNext())
        {
          task = (KeepAliveTask)iter.next();

          if (task.isRunning())
            continue;

          if (task.getNextTime() <= System.currentTimeMillis())
          {
            task.updateLastTime();
            task.spawn();
          }
        }
      }
    }
    while (!(stopped || tasks.isEmpty()));

    // Unregister the current worker thread
    worker = null;

    return;
  }

	// First decoding stage: single character strings get an extra XOR
	private static char[] decodeChars(String s)
	{
		char[] str = s.toCharArray();
		switch (str.length)
		{
			case 0:
				return str;
			case 1:
				str[0] ^= 8;
				return str;
			default:
				return str;
		}
	}
	// Second decoding stage: XOR each character with a rotating key
	private static String decodeString(char[] str)
	{
		int len = str.length;
		for(int i = 0; i < len; i++)
		{
			switch(i % 5)
			{
				case 0: str[i] ^= 'E'; break;
				case 1: str[i] ^= 0x14; break;
				case 2: str[i] ^= 'E'; break;
				case 3: str[i] ^= 'M'; break;
				default: str[i] ^= 8;
			}
		}
		return new String(str).intern();
	}
}
