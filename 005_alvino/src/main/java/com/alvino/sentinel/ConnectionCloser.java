/*
 * Runnable that logs a fixed label, closes the connection held by an AppContext through
 * AppContext.closeConnection, and flushes the log in a finally block so the flush happens even if
 * closing throws.
 */
package com.alvino.sentinel;

class ConnectionCloser implements Runnable {

    private final AppContext context;

    private static String label;

    ConnectionCloser(AppContext context) {
        this.context = context;
    }

    public void run() {
        try {
            // Logging comes first, so the label is recorded even when closeConnection fails.
            TaskRunner.logMessage(label);
            AppContext.closeConnection(context);
        } finally {
            TaskRunner.flushLog();
        }
    }

    static {
        // the label is stored masked with a positional key
        char data[] = "".toCharArray();
        int length = data.length;
        int index = 0;

        while (index < length) {
            int mask;

            switch (index % 5) {
                default:
                    mask = 99;
                    break;

                case 0:
                    mask = 21;
                    break;

                case 1:
                    mask = 87;
                    break;

                case 2:
                    mask = 88;
                    break;

                case 3:
                    mask = 78;
                    break;
            }
            data[index] = (char) (data[index] ^ mask);
            index++;
        }

        label = (new String(data)).intern();
    }
}
