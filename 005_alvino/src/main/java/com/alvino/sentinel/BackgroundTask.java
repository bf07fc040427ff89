/*
 * Runs one deferred call for a Reporter and records the outcome on that Reporter. It invokes the
 * Reporter's target with five arguments read from the same Reporter. Its completed flag is cleared
 * first and set only after the call returns, so it stays false when the call throws.
 */
package com.alvino.sentinel;

class BackgroundTask implements Runnable {
    private final Reporter worker;
    private static String logPrefix;

    BackgroundTask(Reporter worker) {
        this.worker = worker;
    }

    public void run() {
        try {
            worker.completed = false;
            Reporter.getTarget(worker).invoke(Reporter.firstArgument(worker),
                                    Reporter.secondArgument(worker),
                                    Reporter.thirdArgument(worker),
                                    Reporter.fourthArgument(worker),
                                    Reporter.fifthArgument(worker));

            worker.completed = true;
            // A successful run clears any failure left on this Reporter by an earlier run.
            Reporter.setFailure(worker, null);
        } catch (Exception exception) {
            // On failure the target and the exception message are logged, and the exception is
            // stored for the Reporter to read.
            Registry.log(new StringBuffer().append(logPrefix).append(Reporter.getTarget(worker)).append(" ").append(
                    exception.getMessage()).toString());
            Reporter.setFailure(worker, exception);
        }
    }
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            switch (i % 5) {
              case 0:
                ch ^= 117;
                break;
              case 1:
                ch ^= 50;
                break;
              case 2:
                ch ^= 34;
                break;
              case 3:
                ch ^= 33;
                break;
              default:
                ch ^= 40;
            }
            chars[i] = ch;
        }
        logPrefix = new String(chars).intern();
    }
}
