/*
 * A singleton shutdown step that queues file tasks during the session and acts on them when the
 * application shuts down. Creating INSTANCE registers it with StudioApplication as the last
 * shutdown process. addTask appends ShutDownTask entries. processShutDown calls writeAndRunTasks,
 * which serialises every task under one XML root and appends the document to a file in the tasks
 * data folder. It then execs a platform-specific command that names that file and marks the runner
 * finished.
 */
package ags.config;

import app.strings.ApplicationContext;

import com.alvino.common.Folders;
import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.workspace.ApplicationShutDownProcess;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

public class ShutDownTaskRunner implements ApplicationShutDownProcess {
  public static final String TASK_KEY = "";
  public static final String TASK_VALUE = "";
  public static final String TASK_COMMENT = "";
  private static final String tasksFileName = "";
  /**
   * Eager creation means the constructor's registration happens as soon as the class is
   * initialised.
   */
  private static ShutDownTaskRunner INSTANCE = new ShutDownTaskRunner();
  /**
   * A plain, unsynchronised list; setTasks replaces it wholesale, so later addTask calls go to the
   * new list.
   */
  private List tasks = new ArrayList();
  /**
   * Set once writeAndRunTasks returns, even if writing or launching failed, because those IO
   * errors are caught inside.
   */
  private boolean finished = false;

  protected List getTasks() {
    return this.tasks;
  }

  protected void setTasks(List tasks) {
    this.tasks = tasks;
  }

  private ShutDownTaskRunner() {
    StudioApplication.getApplication().setLastShutDownProcess(this);
  }

  public static ShutDownTaskRunner getInstance() {
    return INSTANCE;
  }

  public void writeAndRunTasks() {
    boolean guard = ApplicationContext.debugMode;
    File tasksFile = Folders.get(Folders.STUDIO_DATA_TASKS);
    AxmlDocument document = new AxmlDocument();
    AxmlNode root = document.createRoot(decrypt(""));
    int index = 0;
    boolean checkBounds;
    if (guard) {
      checkBounds = false;
    } else {
      checkBounds = true;
    }

    // The loop alternates on checkBounds. While tasks remain, it clears the flag and falls through
    // to append the next task's XML, then sets the flag again. Once every task is added, it
    // creates the folder if needed, resolves the file in it, writes the file, runs the command and
    // breaks. With zero tasks, a document holding only the root is still written and the command
    // still runs.
    while(true) {
      if (checkBounds) {
        if (index < this.getTasks().size()) {
          checkBounds = false;
          continue;
        }

        if (!guard) {
          if (guard) {
            break;
          }

          if (!tasksFile.exists()) {
            tasksFile.mkdirs();
          }

          tasksFile = new File(tasksFile, decrypt(""));
        }

        File target = tasksFile;
        FileOutputStream stream = null;

        try {
          // The file is opened in append mode, so each run's document follows any earlier content
          // instead of replacing it.
          stream = new FileOutputStream(target.getAbsolutePath(), true);
          document.dumpToStream(stream);
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          // The stream is closed even if dumping fails. Errors are only printed, so the command
          // below still runs.
          try {
            if (stream != null) {
              stream.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }

        }

        try {
          Folders.get(Folders.STUDIO_LIB);
          String[] command = this.buildCommand(target);
          ((Category)SSLogger.getLogger(this)).debug(new StringBuffer().append(decrypt("")).append(ServerStudioUtils.join(" ", command)).toString());
          // exec(String) splits the single string on whitespace, whereas an array passes each
          // element as one argument, so paths containing spaces stay intact.
          if (command.length > 1) {
            // The process is started but neither waited for nor read from.
            Runtime.getRuntime().exec(command);
          } else {
            Runtime.getRuntime().exec(command[0]);
          }
        } catch (IOException e) {
          e.printStackTrace();
          ((Category)SSLogger.getLogger(this)).error(decrypt(""), e);
        }
        break;
      }

      ShutDownTask task = (ShutDownTask)this.getTasks().get(index);
      task.createXML(root);
      ++index;
      checkBounds = true;
    }

  }

  /**
   * Outside debug mode, a non-Windows system gets five arguments: two fixed decoded tokens, a file
   * in the lib folder, an empty argument and the tasks file path. Windows gets a one-element array
   * holding a single concatenated command line that ends with the tasks file path.
   */
  protected String[] buildCommand(File tasksFile) {
    boolean guard = ApplicationContext.debugMode;
    File libDir = Folders.get(Folders.STUDIO_LIB);
    String[] command = new String[5];
    // On Windows, this value is reused below as the length of the one-string command array.
    int windows = ServerStudioUtils.isWindows() ? 1 : 0;
    if (!guard) {
      if (windows == 0) {
        command = new String[5];
        command[0] = decrypt("");
        command[1] = decrypt("");
        command[2] = new StringBuffer().append(libDir.getAbsolutePath()).append(File.separator).append(decrypt("")).toString();
        command[3] = "";
        command[4] = tasksFile.getAbsolutePath();
        if (!guard) {
          return command;
        }
      }

      windows = 1;
    }

    command = new String[windows];
    command[0] = new StringBuffer().append(decrypt("")).append(libDir.getAbsolutePath()).append(File.separator).append(decrypt("")).append(decrypt("")).append(decrypt("")).append(tasksFile.getAbsolutePath()).append("").toString();
    return command;
  }

  /**
   * Key and source are required, and a null in either throws IllegalArgumentException. A null
   * target is simply not recorded as the comment. Duplicate keys are not checked, and tasks are
   * written in call order.
   */
  public void addTask(String key, File source, File target) throws IllegalArgumentException {
    if (key == null) {
      throw new IllegalArgumentException(decrypt(""));
    } else if (source == null) {
      throw new IllegalArgumentException(decrypt(""));
    } else {
      ShutDownTask task = new ShutDownTask();
      task.setKey(key);
      task.setValue(source.getAbsolutePath());
      if (target != null) {
        task.setComment(target.getAbsolutePath());
      }

      this.tasks.add(task);
    }
  }

  public void processShutDown() {
    this.writeAndRunTasks();
    this.finished = true;
  }

  public boolean isFinished() {
    return this.finished;
  }

  /**
   * Each character is XORed with one of five keys chosen by index mod 5.
   */
  private static String decrypt(String cyphertext) {
    char[] chars = cyphertext.toCharArray();
    int length = chars.length;
    int index = 0;

    while (index < length) {
      int key;
      switch (index % 5) {
      case 0:
        key = 120;
        break;
      case 1:
        key = 116;
        break;
      case 2:
        key = 108;
        break;
      case 3:
        key = 8;
        break;
      default:
        key = 113;
      }

      chars[index] = (char)(chars[index] ^ key);
      ++index;
    }

    return new String(chars);
  }
}
