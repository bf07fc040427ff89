/*
 * Runnable that builds a statement string from the reporter's prefix, a fixed label and the
 * reporter's suffix, and runs it through the executor from Reporter.getExecutor. Any SQLException
 * from execute is caught and discarded, so a failed run reports nothing.
 */
package com.alvino.sentinel;

import java.sql.SQLException;

class ReportTask implements Runnable {

    private final Reporter reporter;

    private static String label;

    ReportTask(Reporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        try {
            Reporter.getExecutor(reporter).execute((new StringBuffer()).append(reporter.getPrefix()).append(label).append(Reporter.getSuffix(reporter)).toString());
        } catch (SQLException e) {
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
                    mask = 116;
                    break;

                case 0:
                    mask = 42;
                    break;

                case 1:
                    mask = 71;
                    break;

                case 2:
                    mask = 97;
                    break;

                case 3:
                    mask = 4;
                    break;
            }
            data[index] = (char) (data[index] ^ mask);
            index++;
        }

        label = (new String(data)).intern();
    }
}
