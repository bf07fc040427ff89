/*
 * Runs one AbstractDbHandler for a TaskRunner: it logs a label built from the handler's hash code,
 * calls init then execute, and stores the milliseconds they took in elapsed and in the handler's
 * duration. A thrown exception is kept in failure only while AppContext.silent is off, and
 * finished is raised in a finally block.
 */
package com.alvino.sentinel;

class TaskExecution implements Runnable {
    long elapsed;

    boolean finished;

    Exception failure;

    AbstractDbHandler task;

    private static String label = decode("");

    private final TaskRunner monitor;

    TaskExecution(TaskRunner monitor, AbstractDbHandler t) {
        this.monitor = monitor;
        elapsed = 0;
        finished = false;
        task = t;
    }

    public void run() {
        try {
            String label = TaskExecution.label+task.hashCode();
			TaskRunner.logMessage(label);

            long start = System.currentTimeMillis();

            try {
                task.init();

                task.execute();
            } catch (Exception e) {
                if (!AppContext.silent) {
                    failure = e;
                    e.printStackTrace();
                }
            }
            // This is measured after a failure too, so duration also covers a failed attempt.
            elapsed = System.currentTimeMillis() - start;

            task.duration = elapsed;
        }  finally {
            finished = true;
            TaskRunner.flushLog();
        }
    }

    private static String decode(String text) {
        // A key to XOR the characters against
        char[] chars = text.toCharArray();
        int[] xorKeys = { 95, 80, 48, 17, 66 };
        for (int i = 0; i < chars.length; i++) {
            // The key repeats every five characters, so the sixth character is XORed with 95
            // again, like the first.
            chars[i] ^= xorKeys[i % xorKeys.length];
        }
        return new String(chars).intern();
    }
}
