/*
 * Runs a batch of AbstractDbHandler probes, each wrapped in a TaskExecution on its own daemon
 * thread, and polls every 100 ms until all finish or the batch timeout in minutes runs out. It
 * then builds one timeout alert, sends failure and recovery alerts through the Reporter, and may
 * rethrow a fatal SQL error. Between calls, state is kept on the single instance (failureCount,
 * lastMessage) and on each task's flags (timedOut, timeoutCount, failing, failureReported), so one
 * run decides which tasks the next run starts and which alerts it sends. Static helpers dump
 * threads and sleep or wait without throwing.
 */
package com.alvino.sentinel;

import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.sentinel.os.Hex;

import java.io.PrintStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 * Executes probe tasks in worker threads with timeout protection, repeat-alert
 * suppression and failure reporting.
 * Singleton that coordinates threaded execution of AbstractDbHandler instances.
 */
public final class TaskRunner {

    /**
     * Base batch timeout in minutes; executeTasks raises it to the largest task timeout, so it is
     * a lower bound rather than a cap.
     */
    public int timeoutMinutes = 10;
    public final int defaultLimit = 100;
    /**
     * Static and never reset in the code shown, so once cancel() is called every later
     * executeTasks call that reaches scheduling returns 0 before starting any thread.
     */
    private static boolean cancelled = false;
    /**
     * Counts evaluated type-1 tasks whose status equals lastMessage; with maxFailures 3 it goes 1,
     * 2, 3, then 4 is reset to 0, so it equals maxFailures only on every third match.
     */
    private int failureCount = 0;
    private int maxFailures = 3;
    /**
     * Assigned only while it is empty, so it holds the first status message seen by this instance.
     */
    private String lastMessage = "";
    private static TaskRunner instance = new TaskRunner();

    public static TaskRunner getInstance() {
        return instance;
    }

    public static void cancel() {
        cancelled = true;
    }

    /**
     * Runs all probe tasks in parallel, monitors completion, evaluates results,
     * and fires alerts. Returns the largest elapsed value reported by the workers,
     * or 0 when nothing was run or the reporter was cancelled.
     * @param tasks the probe tasks to execute
     * @param reporter the alert reporter
     * @param parentThreadName prefix for the worker thread names
     */
    public long executeTasks(AbstractDbHandler[] tasks, Reporter reporter, String parentThreadName) throws Exception {
        // This setting is read and compared, but the outcome is not used
        if (!ConfigMap.isEmpty(AppContext.getInstance().settings.get(lookupKey))) {
            ((String) AppContext.getInstance().settings.get(lookupKey)).toLowerCase().equals(texts[9]);
        }

        // Verbose mode lowers the base timeout to one minute and switches the timeout alert to a
        // different header.
        boolean verboseMode = !ConfigMap.isEmpty(AppContext.getInstance().settings.get(texts[11]))
                && ((String) AppContext.getInstance().settings.get(texts[11])).toLowerCase().equals(texts[9]);

        // An empty array passes this check but schedules nothing and returns 0 at the runner-count
        // check.
        if (tasks == null) {
            return 0;
        }

        Vector activeRunners = new Vector();
        TaskExecution taskRunner = null;
        AbstractDbHandler currentTask = null;
        // Example: timeoutMinutes 10 with task timeouts 3 and 5 gives 10; in verbose mode the same
        // tasks give max(1, 3, 5) = 5.
        int effectiveTimeout = timeoutMinutes;
        if (verboseMode) {
            effectiveTimeout = 1;
        }
        boolean hasLockedAlert = false;

        int i;
        // This first pass must finish before scheduling, because it fixes the batch timeout and
        // the locked-alert flag that later passes read.
        for (i = 0; i < tasks.length; ++i) {
            tasks[i].active = false;
            effectiveTimeout = Math.max(effectiveTimeout, tasks[i].getTimeout());
            if (tasks[i].getType() == 7) {
                hasLockedAlert = true;
            }
        }

        for (i = 0; i < tasks.length; ++i) {
            if (cancelled) {
                return 0;
            }
            currentTask = tasks[i];
            // prepare() runs for every task, including those skipped below for an earlier timeout.
            currentTask.prepare();
            currentTask.active = false;
            if (currentTask.timedOut) {
                // A timed-out task is only retried while it is a LockedTask below two timeouts
                if (!(currentTask instanceof LockedTask) || currentTask.timeoutCount >= 2) {
                    continue;
                }
                // Overwrites the batch timeout for all tasks, so retrying one locked task caps the
                // whole wait at two minutes even if another task asked for 10.
                effectiveTimeout = 2;
            }
            // Only due tasks get a runner; scheduled records the choice for each task either way.
            if (currentTask.isDue()) {
                taskRunner = new TaskExecution(this, currentTask);
                activeRunners.add(taskRunner);
                currentTask.active = true;
                currentTask.scheduled = true;
            } else {
                currentTask.scheduled = false;
            }
        }

        if (activeRunners.size() == 0) {
            return 0;
        }

        // Checked before any thread starts, so a cancelled reporter leaves every runner unstarted.
        if (reporter.isCancelled()) {
            return 0;
        }

        int totalWaitMs = 0;

        for (i = 0; i < activeRunners.size(); ++i) {
            taskRunner = (TaskExecution) activeRunners.elementAt(i);
            Thread workerThread = new Thread(taskRunner, new StringBuffer().append(parentThreadName).append(texts[12]).append(Integer.toHexString(taskRunner.hashCode())).append("").toString());
            // Daemon threads keep a worker that never finishes from holding the JVM open after the
            // timeout gives up on it.
            workerThread.setDaemon(true);
            // Each start is preceded by 500 ms, so four workers add two seconds that totalWaitMs
            // does not count.
            Thread.sleep(500);
            workerThread.start();
        }

        int completedCount;
        // totalWaitMs counts only the 100 ms sleeps, so with a 10-minute timeout the loop polls at
        // most 6000 times after all workers have started.
        while (effectiveTimeout * 60 * 1000 > totalWaitMs) {
            completedCount = 0;

            for (int idx = 0; idx < activeRunners.size(); ++idx) {
                taskRunner = (TaskExecution) activeRunners.elementAt(idx);
                // After the loop, a task's active flag is true only if its worker had finished at
                // the last poll.
                if (taskRunner.finished) {
                    ++completedCount;
                    taskRunner.task.active = true;
                } else {
                    taskRunner.task.active = false;
                }
            }

            if (completedCount >= activeRunners.size()) {
                break;
            }

            if (reporter.isCancelled()) {
                return 0;
            }

            Thread.sleep(100);
            totalWaitMs += 100;
        }

        StringBuffer alertMsgBuf = new StringBuffer();
        long maxElapsed = 0;

        for (i = 0; i < activeRunners.size(); ++i) {
            taskRunner = (TaskExecution) activeRunners.elementAt(i);
            String checkMsg = taskRunner.task.getStatusMessage();
            // A task without a status message is compared using the reporter's text instead.
            if (checkMsg == null) {
                checkMsg = reporter.toString();
            }

            if (lastMessage.equals("")) {
                lastMessage = checkMsg;
            }
            int taskType = taskRunner.task.getType();

            if (checkMsg.equals(lastMessage)) {
                if (taskType == 1) {
                    ++failureCount;
                }
            }
            if (failureCount > maxFailures) {
                failureCount = 0;
            }

            // && binds first: the task is listed if its worker is still running, or, in verbose
            // mode only, when failureCount has just reached maxFailures.
            if (!taskRunner.finished || verboseMode && failureCount == maxFailures) {
                if (alertMsgBuf.length() == 0) {
                    // The header is written once, for the first listed task, and carries the batch
                    // timeout; the two extra texts are added when any task in the batch has type
                    // 7.
                    String header = new StringBuffer().append(texts[20]).append(effectiveTimeout).append(texts[14]).toString();
                    if (verboseMode) {
                        header = texts[21];
                    }
                    alertMsgBuf.append(header);
                    if (hasLockedAlert) {
                        alertMsgBuf.append(texts[8]);
                        alertMsgBuf.append(texts[19]);
                    }
                }
                alertMsgBuf.append(taskRunner.task.getDescription());

                // After two counted timeouts, a LockedTask is no longer retried by the scheduling
                // loop.
                if (taskRunner.task instanceof LockedTask) {
                    taskRunner.task.timeoutCount++;
                }

                // A task listed only because of the verbose count is not marked timed out, so it
                // is still scheduled next run.
                if (!verboseMode || failureCount != maxFailures) {
                    taskRunner.task.timedOut = true;
                }
            }

            // Includes unfinished workers, whose elapsed value is whatever they had set when
            // polling stopped.
            maxElapsed = Math.max(taskRunner.elapsed, maxElapsed);
        }

        if (alertMsgBuf.length() > 0) {
            // All listed tasks share a single alert with code 62.
            reporter.sendAlert(62, alertMsgBuf.toString(), 0, null);
            // taskRunner is still the last runner of the evaluation loop, not necessarily one that
            // timed out.
            System.out.println(new StringBuffer().append(taskRunner.task).append(" ").append(taskRunner.task.detail).append(texts[18]).append(this.timeoutMinutes).append("").toString());
            System.out.println(new StringBuffer().append(texts[16]).append(alertMsgBuf.toString()).toString());
        }

        for (i = 0; i < activeRunners.size(); ++i) {
            TaskExecution completedRunner = (TaskExecution) activeRunners.elementAt(i);
            if (completedRunner.failure != null) {
                if (completedRunner.failure instanceof SQLException) {
                    int errorCode = ((SQLException) completedRunner.failure).getErrorCode();
                    // Throwing here stops the loop, so runners later in the list keep their
                    // failure flags unchanged for this run.
                    if (Reporter.isFatalErrorCode(errorCode) || errorCode == -5718168) {
                        throw new TaskSqlException((SQLException) completedRunner.failure, completedRunner.task);
                    }
                }

                // Sequence for one task: first failure sets failing with no alert, second sends
                // alert 75 and sets failureReported, further failures are skipped, and the next
                // success sends recovery alert 74 and clears both flags.
                if (completedRunner.task.failing) {
                    if (completedRunner.task.failureReported) {
                        continue;
                    }

                    reporter.sendAlert(75, new StringBuffer().append(texts[15]).append(ServerStudioUtils.replaceString(completedRunner.task.getDescription(), "", texts[10])).append("\n").append(completedRunner.failure.getMessage()).toString(), 0, null);
                    completedRunner.task.failureReported = true;
                    System.out.println(new StringBuffer().append("").append(new Timestamp(System.currentTimeMillis())).append(texts[17]).toString());
                    completedRunner.failure.printStackTrace(System.err);
                    continue;
                }

                // First failure is only marked; it is reported if it happens again
                completedRunner.task.failing = true;
                continue;
            }

            // failing is also set after a single unreported failure, so a recovery alert can
            // follow a failure that was never alerted.
            if (completedRunner.task.failing) {
                reporter.sendAlert(74, new StringBuffer().append(texts[13]).append(ServerStudioUtils.replaceString(completedRunner.task.getDescription(), "", texts[10])).toString(), 0, null);
            }
            completedRunner.task.failing = false;
            completedRunner.task.failureReported = false;

            completedRunner.task.errorCount = 0;
        }

        return maxElapsed;
    }

    public static void logMessage(String message) {
    }

    public static void clearLog() {
    }

    public static void flushLog() {
    }

    /**
     * Synchronized on the class so two dumps cannot interleave their lines.
     */
    public static synchronized void dumpThreads(PrintStream out) {
        try {
            String summary = SystemInfo.getSummary();
            String details = SystemInfo.getDetails();
            StringBuffer buf = new StringBuffer();
            buf.append(texts[3]).append(texts[4]);
            buf.append(new Date());
            buf.append(texts[6]).append(summary);
            buf.append(texts[5]).append(details);
            out.println(buf.toString());
            out.println(texts[7]);
            ThreadGroup group = Thread.currentThread().getThreadGroup();
            // The array is sized at twice activeCount, which is only an estimate, leaving room for
            // threads started meanwhile; enumerate fills from index 0, so the first null ends the
            // list.
            Thread[] threads = new Thread[group.activeCount() * 2];
            group.enumerate(threads);

            for (int idx = 0; idx < threads.length; ++idx) {
                Thread t = threads[idx];
                if (t == null) {
                    break;
                }

                String daemon = t.isDaemon() ? "" : "";
                out.println(new StringBuffer().append(texts[1]).append(daemon).append(" ").append(t).append(texts[2]).append(Hex.toHex(t.hashCode())).append("").toString());
            }
        } catch (Throwable e) {
            // Any Throwable ends the dump early, but the same closing text is still printed as on
            // success.
            out.println(texts[0]);
            return;
        }

        out.println(texts[0]);
    }

    public static synchronized void dumpThreadsToConsole() {
        dumpThreads(System.out);
    }

    /**
     * An interrupt just ends the sleep early, and the thread's interrupted status is not restored.
     */
    public static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Skips waiting entirely while the application is stopping; otherwise it waits on the shared
     * AppContext lock, where a notify ends it early, and a value of 0 waits until notified.
     */
    public static void waitQuietly(long ms) {
        if (!AppContext.stopping) {
            Object lock = AppContext.getLock();
            synchronized (lock) {
                try {
                    lock.wait(ms);
                } catch (InterruptedException e) {
                }
            }
        }

    }

    private static final String[] texts;
    private static final String lookupKey;
    static {
        String[] arr = new String[] {
                xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")),
                xorString(xorChars("")) };
        texts = arr;
        // lookupKey is decoded like the texts entries and names the setting whose comparison
        // result executeTasks does not use.
        lookupKey = xorString(xorChars(""));
    }

    // Unmasks the first character of an encoded string shorter than two characters
    private static char[] xorChars(String text) {
        // Arrays of length zero or at least two come back unchanged; the loop body runs once, so
        // only a single character reaches the mask.
        char[] chars = text.toCharArray();
        int length;
        if (chars.length == 0) {
            return chars;
        }
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);

        chars[0] ^= 0x29;
        return chars;
    }

    // Decodes the characters with a repeating five-value XOR key
    private static String xorString(char[] encrypted) {
        // Works in place on the given array; the key follows the index modulo 5, so index 7 uses
        // the key for position 2, which is 38.
        int length = encrypted.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 41;
                    break;
            }
            encrypted[i] = (char) (encrypted[i] ^ key);
            i++;
        }

        // Interning makes equal decoded strings share one instance.
        return new String(encrypted).intern();
    }
}
