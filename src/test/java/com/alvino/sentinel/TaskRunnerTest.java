/*
 * Runs stub AbstractDbHandler tasks through the shared TaskRunner singleton with a Reporter that
 * records alert codes. The tests expect a repeating failure to be marked on the first round but
 * alerted only once after three rounds, and the next successful round to clear the mark and send a
 * second alert. They also check that the task keeps the time its run took. Finally, one SQL error
 * code must abort the round with a TaskSqlException that wraps the original exception.
 */
package com.alvino.sentinel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskRunnerTest {

    /**
     * The task is always due and has no timeout; execute throws whatever is held in failure, or
     * does nothing when failure is null.
     */
    static class FailingTask extends AbstractDbHandler {
        Exception failure;

        public int getTimeout() { return 0; }
        public int getType() { return 0; }
        public boolean isDue() { return true; }
        public void prepare() {}
        public void init() {}
        public void execute() throws Exception {
            if (failure != null)
                throw failure;
        }
        public String getDescription() { return ""; }
        public String getStatusMessage() { return null; }
    }

    /**
     * Only the code of each alert is kept, in the order the alerts are sent.
     */
    static class RecordingReporter extends Reporter {
        final List codes = new ArrayList();

        public void sendAlert(int code, String message, int level, Object detail) {
            codes.add(new Integer(code));
        }
    }

    @Test
    public void aFailureIsReportedOnceWhenItRepeatsAndItsRecoveryIsReported() throws Exception {
        FailingTask task = new FailingTask();
        // The third SQLException argument is the vendor error code, here -201.
        task.failure = new SQLException("", "", -201);
        RecordingReporter reporter = new RecordingReporter();
        AbstractDbHandler[] tasks = { task };

        TaskRunner.getInstance().executeTasks(tasks, reporter, "");
        // After the first failing round the task is marked failing, but no alert has been sent
        // yet.
        assertTrue(task.failing);
        assertTrue(reporter.codes.isEmpty());

        TaskRunner.getInstance().executeTasks(tasks, reporter, "");
        TaskRunner.getInstance().executeTasks(tasks, reporter, "");
        // After two more failing rounds exactly one alert exists, with code 75, and it is not
        // repeated for the later failure.
        assertTrue(task.failureReported);
        assertEquals(1, reporter.codes.size());
        assertEquals(new Integer(75), reporter.codes.get(0));

        task.failure = null;
        // Once execute succeeds, the failing mark is cleared and code 74 follows as the second
        // alert.
        TaskRunner.getInstance().executeTasks(tasks, reporter, "");
        assertFalse(task.failing);
        assertEquals(new Integer(74), reporter.codes.get(1));
    }

    @Test
    public void aTaskKeepsTheTimeItsRunTook() throws Exception {
        FailingTask task = new FailingTask() {
            public void execute() throws Exception {
                Thread.sleep(50);
            }
        };
        TaskRunner.getInstance().executeTasks(new AbstractDbHandler[] { task }, new RecordingReporter(), "");
        // The recorded duration must be at least the 50 ms that execute slept.
        assertTrue(task.duration >= 50);
    }

    @Test
    public void aLostServerEndsTheRound() throws Exception {
        FailingTask task = new FailingTask();
        // Unlike -201, the vendor code -908 is expected to make executeTasks throw, and the
        // exception's cause must be the very SQLException the task threw.
        task.failure = new SQLException("", "", -908);
        try {
            TaskRunner.getInstance().executeTasks(new AbstractDbHandler[] { task }, new RecordingReporter(), "");
            fail();
        } catch (TaskSqlException e) {
            assertSame(task.failure, e.getCause());
        }
    }
}
