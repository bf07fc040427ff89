/*
 * Runs two JobProcessor stages from an extension library as one job; both stages get the same
 * staging file path and delimiter character. enqueue must come first: it creates the parent
 * folder, builds both stages and registers this object as their listener. run then runs the
 * primary stage, and runs the secondary only if the primary reported COMPLETE, no cancel was
 * requested and useExisting is off; when the secondary completes, the staging file is deleted.
 * Status, progress and action queries go to the primary until it has run, then to the secondary. A
 * Swing timer polls the progress controller during run and passes cancel requests to both stages.
 */
package com.alvino.deploymentmanager;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.JobEvent;
import com.alvino.ifxstudio.api.workspace.JobException;
import com.alvino.ifxstudio.api.workspace.JobListener;
import com.alvino.ifxstudio.api.workspace.JobProcessor;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.quavotia.unload.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Timer;

public class DeploymentJob implements JobProcessor, JobListener {
  DatabaseObject object;
  DatabaseAccessor accessor;
  File file;
  /**
   * Used when setDelimiter was never called or was given null; only the first character of its
   * value reaches the stages.
   */
  public static final Delimiter DEFAULT_DELIMITER = Delimiter.fromIndex(Delimiter.INDEX_FOURTH);
  /**
   * Property key under which enqueue stores the object name on both stages.
   */
  public static final Integer JOB_KEY = new Integer(21313);

  private JobProcessor primaryJob;
  private JobProcessor secondaryJob;
  private long startTime;
  /**
   * Once set, currentProcessor switches from the primary to the secondary stage.
   */
  private boolean primaryDone;
  private boolean finished;
  private ArrayList listeners = new ArrayList();
  private boolean useExisting;
  /**
   * Set only in jobChanged when a stage reports COMPLETE, and never cleared afterwards.
   */
  private boolean primarySucceeded;
  private boolean secondarySucceeded;
  private Delimiter customDelimiter;
  private ProgressController progress;
  /**
   * Fires every 10000 ms while run is executing; each tick calls onTick.
   */
  private Timer timer = new Timer(10000, new CancelTimerListener(this));

  public DeploymentJob(DatabaseObject object, DatabaseAccessor accessor) {
    this.object = object;
    this.accessor = accessor;

    // Default staging file: the object's name plus a fixed suffix in the studio data stage folder.
    this.file = new File(getDataDirectory(), new StringBuffer().append(
     this.object.getName()).append(decode("")).toString());
  }

  public void setDirectory(String directory) {
    // A null directory keeps the current file; call this before enqueue, because the stages are
    // given the path when they are created.
    if (directory != null) this.file = new File(directory, new StringBuffer().append(
     this.object.getName()).append(decode("")).toString());
  }

  public static String getDataDirectory() {
    return Folders.get(Folders.STUDIO_DATA_STAGE).getAbsolutePath();
  }

  public void setDelimiter(Delimiter delimiter) {
    this.customDelimiter = delimiter;
  }

  public void setUseExisting(boolean useExisting) {
    this.useExisting = useExisting;
  }

  public String getTargetName() {
    // Reads the secondary stage, so this needs enqueue to have created it.
    return (String)this.secondaryJob.getProperty(Constants.CURRENT_FILE);
  }

  public String getObjectName() {
    return this.object.getName();
  }

  public void setProgressController(ProgressController progress) {
    this.progress = progress;
  }

  // True once the job has finished without both steps succeeding.
  public boolean isDone() {
    // For example, finished with the primary COMPLETE and the secondary not gives true; both
    // COMPLETE gives false.
    return (this.finished) && ((!this.primarySucceeded) || (!this.secondarySucceeded));
  }

  private void cancelIfRequested() {
    if ((this.progress != null) && (this.progress.cancelRequested())) cancel();
  }

  public void run() {
    this.startTime = System.currentTimeMillis();
    // The timer starts before the primary stage, so cancel polling covers both stages until the
    // stop at the end.
    this.timer.start();
    this.primaryJob.run();
    // Set before the cancel check, so queries go to the secondary stage even if it is then
    // skipped.
    this.primaryDone = true;
    boolean cancelled = (this.progress != null) && (this.progress.cancelRequested());
    // primarySucceeded comes from the primary's COMPLETE event through jobChanged; with
    // useExisting the secondary stage never runs.
    if ((!cancelled) && (!this.useExisting) && (this.primarySucceeded)) {
      this.secondaryJob.run();
      // The file is removed only after the secondary stage completes; otherwise it stays on disk.
      if (this.secondarySucceeded) deleteFile();
    }
    this.finished = true;
    this.timer.stop();
  }


  private void deleteFile() {
    this.file.delete();
  }

  public void addJobListener(JobListener listener) {
    this.listeners.add(listener);
  }

  public void cancel() {
    this.primaryJob.cancel();
    // Both stages are cancelled whichever one is running.
    this.secondaryJob.cancel();
  }

  public void enqueue() {
    try {
      File parentDir = this.file.getParentFile();
      // Only the immediate parent folder is created.
      if (!parentDir.exists()) parentDir.mkdir();
      // Stages must exist before the enqueue, property and listener calls below; any exception in
      // this block is printed and not rethrown.
      createJobs();
      this.primaryJob.enqueue();
      this.secondaryJob.enqueue();
      this.primaryJob.setProperty(JOB_KEY, getObjectName());
      this.secondaryJob.setProperty(JOB_KEY, getObjectName());
      // Registering here lets jobChanged record each stage's success and pass its events on.
      this.primaryJob.addJobListener(this);
      this.secondaryJob.addJobListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public StudioActionProcessor getActionProcessor() {
    return currentProcessor().getActionProcessor();
  }

  public long getCounter(Object key) {
    // Adds the two stages' counters; for example, 120 from the primary and 80 from the secondary
    // give 200.
    return this.secondaryJob.getCounter(key) + this.primaryJob.getCounter(key);
  }

  public Object getCurrentOperation(Object key) {
    return currentProcessor().getCurrentOperation(key);
  }

  private JobProcessor currentProcessor() {
    return this.primaryDone ? this.secondaryJob : this.primaryJob;
  }

  public JobException getError() {
    // The primary's error wins when it failed; otherwise the secondary's error is returned.
    if (this.primaryJob.getStatus() == FAILED) {
      return this.primaryJob.getError();
    }
    return this.secondaryJob.getError();
  }

  public int getPercentComplete() {
    return currentProcessor().getPercentComplete();
  }

  public Object getProgress(Object key) {
    return currentProcessor().getProgress(key);
  }

  public Object getProperty(Object key) {
    return currentProcessor().getProperty(key);
  }

  public long getStartTime() {
    return this.startTime;
  }

  public int getStatus() {
    return currentProcessor().getStatus();
  }

  public boolean isActionEnabled(int action) {
    return currentProcessor().isActionEnabled(action);
  }

  public boolean isActionSupported(int action) {
    return currentProcessor().isActionSupported(action);
  }

  public void removeJobListener(JobListener listener) {
    this.listeners.remove(listener);
  }

  public void resume() {
    currentProcessor().resume();
  }

  public void setProperty(Object key, Object value) {
    // Set on both stages so the value is visible whichever one is current.
    this.secondaryJob.setProperty(key, value);
    this.primaryJob.setProperty(key, value);
  }

  public void stop() {
    this.primaryJob.stop();
    this.secondaryJob.stop();
  }

  public void jobChanged(JobEvent event) {
    // Events are matched to a stage with equals; each success flag only ever goes from false to
    // true.
    if (event.getProcessor().equals(this.primaryJob)) {
      if (event.getProcessor().getStatus() == COMPLETE) this.primarySucceeded = true;
    }
    if (event.getProcessor().equals(this.secondaryJob)) {
      if (event.getProcessor().getStatus() == COMPLETE) this.secondarySucceeded = true;
    }
    // Every event from either stage is passed to all registered listeners in the order they were
    // added.
    for (int index = 0; index < this.listeners.size(); index++) {
      ((JobListener)this.listeners.get(index)).jobChanged(event);
    }
  }

  private JobProcessor createSecondaryJob() throws Exception {
    HashMap properties = new HashMap(24);
    File target = this.file;
    // With useExisting the object itself is used; otherwise the accessor builds an object of the
    // same type, name and owner, with null as the last argument.
    DatabaseObject source = this.useExisting ? this.object : this.accessor.synthesizeObject(this.object.getType(), this.object.getName(), this.object.getOwner(), null);

    DatabaseAccessor sourceAccessor = source.getAccessor();
    // A session boolean, keyed by the database name plus a fixed suffix, decides whether the table
    // name is qualified by owner.
    boolean qualified = this.object.getAccessor().getSession().getBooleanProperty(new StringBuffer().append(this.object.getDatabase()).append(decode("")).toString());

    properties.put(Constants.FILENAME, target.getAbsolutePath());
    // Qualified form is owner, a fixed separator, then name; otherwise just the name.
    properties.put(Constants.TABLE, qualified ? new StringBuffer().append("").append(source.getOwner()).append(decode("")).append(source.getName()).toString() : source.getName());

    properties.put(Constants.DATABASE, source.getDatabase());
    properties.put(Constants.DELIMITER, getDelimiterChar());
    properties.put(Constants.COPY_SESSION, Boolean.valueOf(false));
    // Library method 4 gets the accessor and property map; its result is cast to JobProcessor.
    return (JobProcessor)ExtensionManager.getLibrary(decode("")).invokeMethod(4, new Object[] { sourceAccessor, properties }, null);
  }

  private Character getDelimiterChar() {
    // Only the first character of the value is used; a tab value, for example, gives the tab
    // character.
    return this.customDelimiter == null ? new Character(DEFAULT_DELIMITER.getValue().charAt(0)) : new Character(this.customDelimiter.getValue().charAt(0));
  }

  private JobProcessor createPrimaryJob() throws Exception {
    HashMap properties = new HashMap(24);
    File target = this.file;
    String objectName = buildObjectName();
    DatabaseObject source = this.object;
    DatabaseAccessor sourceAccessor = source.getAccessor();

    properties.put(Constants.SUFFIX, objectName);
    properties.put(Constants.FILENAME, target.getAbsolutePath());
    properties.put(Constants.DATABASE, source.getDatabase());
    // Compression is requested only when useExisting is off.
    properties.put(Constants.CREATE_COMPRESSED, this.useExisting ? Boolean.valueOf(false) : Boolean.valueOf(true));
    properties.put(Constants.DELIMITER, getDelimiterChar());
    properties.put(Constants.FIRSTROW_HEADER, Boolean.valueOf(false));
    return (JobProcessor)ExtensionManager.getLibrary(decode("")).invokeMethod(4, new Object[] { sourceAccessor,

      properties
    }, null);
  }

  private String buildObjectName() {
    String database = this.object.getDatabase();
    boolean qualified = this.object.getAccessor().getSession().getBooleanProperty(new StringBuffer().append(database).append(decode("")).toString());

    // Starts from a fixed prefix, then adds owner, separator and name when qualified, or just the
    // name.
    String name = decode("");
    if (qualified) {
      name = new StringBuffer().append(name).append("").append(this.object.getOwner()).append(decode("")).append(this.object.getName()).toString();
      return name;
    }
    name = new StringBuffer().append(name).append(this.object.getName()).toString();
    return name;
  }

  private void createJobs()
    throws Exception
  {
    // The primary stage is built first; if that throws, the secondary stage is not built.
    this.primaryJob = createPrimaryJob();
    this.secondaryJob = createSecondaryJob();
  }

  static void onTick(DeploymentJob job) {
    // Runs on the Swing event thread for each timer tick.
    job.cancelIfRequested();
  }


  // Decodes an obfuscated string literal with a rotating XOR key.
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    boolean checkEnd = length != 1;
    while (true) {
      if (checkEnd) {
        if (index >= length) {
          return new String(chars);
        }
        checkEnd = false;
        continue;
      }
      char[] buffer = chars;
      int position = index;
      while (true) {
        int value = buffer[position];
        switch (index % 5) {
        case 0: 
          value ^= 0x5D;
          break;
        case 1: 
          value ^= 0xF;
          break;
        case 2: 
          value ^= 0x4B;
          break;
        case 3: 
          value ^= 0x1B;
          break;
        default: 
          value ^= 0x5F;
        }
        buffer[position] = ((char)value);
        index++;
        if (length != 0) {
          checkEnd = true;
          break;
        }
        buffer = chars;
        position = length;
      }
    }
  }
}
