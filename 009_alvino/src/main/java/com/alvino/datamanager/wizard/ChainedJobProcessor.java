/*
 * Runs two JobProcessors back to back as one job and deletes the given file after the second run
 * returns. The constructor registers this object as a listener on both parts and stores it as a
 * property on each, so the parts can report to jobChanged, which passes their events on to the
 * chain's own listeners. Until the first part's run returns, queries for status, progress,
 * properties and actions go to the first part, and after that to the second. Calls to cancel,
 * stop, enqueue and setProperty go to both parts.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.workspace.JobEvent;
import com.alvino.ifxstudio.api.workspace.JobException;
import com.alvino.ifxstudio.api.workspace.JobListener;
import com.alvino.ifxstudio.api.workspace.JobProcessor;

import java.io.File;
import java.util.ArrayList;

class ChainedJobProcessor implements JobProcessor, JobListener
{
  private final JobRunWizardPage owner;
  JobProcessor first;
  JobProcessor second;
  /**
   * Set once first.run() returns, which switches activeProcessor from the first part to the
   * second.
   */
  boolean firstFinished;
  boolean finished;
  File file;

  ArrayList listeners;
  long startTime;

  ChainedJobProcessor(JobRunWizardPage owner, JobProcessor first, JobProcessor second, File file)
  {
    this.owner = owner;
    listeners = new ArrayList();
    this.first = first;
    this.second = second;
    this.file = file;
    this.first.addJobListener(this);
    this.second.addJobListener(this);
    this.first.setProperty(decodeString(""), this);
    this.second.setProperty(decodeString(""), this);
  }

  public void run()
  {
    startTime = System.currentTimeMillis();
    first.run();
    firstFinished = true;
    second.run();
    // If either run throws, this line is skipped and the file stays; firstFinished and finished
    // keep whatever values they had reached.
    deleteFile();
    finished = true;
  }

  private void deleteFile()
  {
    file.delete();
  }

  public void addJobListener(JobListener jobListener1)
  {
    listeners.add(jobListener1);
  }

  public void cancel()
  {
    first.cancel();
    second.cancel();
  }

  public void enqueue()
  {
    first.enqueue();
    second.enqueue();
  }

  public StudioActionProcessor getActionProcessor()
  { 
    return activeProcessor().getActionProcessor();
  }

  public long getCounter(Object obj)
  {
    // Adds both parts' counters for the key, so 120 from the first part and 30 from the second
    // give 150.
    return second.getCounter(obj) + first.getCounter(obj);
  }

  public Object getCurrentOperation(Object obj)
  {
    return activeProcessor().getCurrentOperation(obj);
  }

  private JobProcessor activeProcessor()
  {
    if(!firstFinished)
      return first;
    else
      return second;
  }

  public JobException getError()
  {
    // Status 4 on the first part selects that part's error; for any other status of the first
    // part, the second part's error is returned.
    if(first.getStatus() == 4)
      return first.getError();
    else
      return second.getError();
  }

  public int getPercentComplete()
  {  
    return activeProcessor().getPercentComplete();
  }

  public Object getProgress(Object obj)
  {
    return activeProcessor().getProgress(obj);
  }

  public Object getProperty(Object obj)
  {
    return activeProcessor().getProperty(obj);
  }

  public long getStartTime()
  {
    return startTime;
  }

  public int getStatus()
  {
    return activeProcessor().getStatus();
  }

  public boolean isActionEnabled(int action)
  {
    return activeProcessor().isActionEnabled(action);
  }

  public boolean isActionSupported(int action)
  {
    return activeProcessor().isActionSupported(action);
  }

  public void removeJobListener(JobListener jobListener1)
  {
    listeners.remove(jobListener1);
  }

  public void resume()
  {
    activeProcessor().resume();
  }

  public void setProperty(Object key, Object value)
  {
    second.setProperty(key, value);
    first.setProperty(key, value);
  }

  public void stop()
  {
    first.stop();
    second.stop();
  }

  public void jobChanged(JobEvent jobEvent)
  {
    int guard = JobList.guardCount;
    int start = finished ? 1 : 0;
    if (guard == 0)
    {
      if (start == 0)
      {
        // while the chain is still running, events with status 3 are not forwarded
        if (jobEvent.getProcessor().getStatus() == 3)
          return;
      }
      start = 0;
    }
    // With JobList.guardCount at 0, every listener from index 0 onward gets the event. Otherwise
    // only one listener gets it: index 0 while the chain runs, index 1 once finished is set, and
    // none if the list is too short.
    for (int i = start; i < listeners.size(); i++)
    {
      ((JobListener) listeners.get(i)).jobChanged(jobEvent);
      if (guard != 0)
        break;
    }
  }

  // strings are stored masked with a five-character XOR key
  private static String decodeString(String s)
  {
    char[] chars = s.toCharArray();
    int decodeKey = 0;
    while (decodeKey < chars.length) {
      char key = '-';
      // The key char cycles with the index mod 5, so index 7 gives case 2, and index 9 matches no
      // case and keeps the initial key.
      switch (decodeKey % 5) {
      case 0: 
        key = 'V';
        break;
      case 1: 
        key = 'w';
        break;
      case 2: 
        key = 'h';
        break;
      case 3: 
        key = ')';
      }
      chars[decodeKey] = ((char)(chars[decodeKey] ^ key));
      decodeKey++;
    }
    return new String(chars);
  }
}
