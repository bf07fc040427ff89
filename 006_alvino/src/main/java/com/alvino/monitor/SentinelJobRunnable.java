/*
 * Processes one SentinelJob through the shared Messages instance when run, and turns any exception
 * into an error dialog over the current studio frame. The dialog text is a prefix built once in
 * the static initializer followed by the exception's message.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.sentinel.SentinelJob;

class SentinelJobRunnable implements Runnable {
    private final SentinelJob request;
    private final JobOwner owner;
    private static String text;

    static {
        // XOR-decode the error message prefix with a five-character key
        char[] chars = "".toCharArray();
        // Each character is XORed with a key picked by its index modulo 5; for index 7, 7 % 5 = 2
        // selects '7', and index 10 wraps back to the first key.
        int i = 0;
        while (i < chars.length) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 'p';
                    break;
                case 1:
                    key = '@';
                    break;
                case 2:
                    key = '7';
                    break;
                case 3:
                    key = 'E';
                    break;
                default:
                    key = '\016';
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes the result the pooled canonical instance of that text.
        text = new String(chars).intern();
    }

    SentinelJobRunnable(JobOwner owner, SentinelJob request) {
        this.owner = owner;
        this.request = request;
    }

    public void run() {
        try {
            Messages.getInstance().process(this.request);
        } catch (Exception e) {
            NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
                    new StringBuffer().append(text).append(e.getMessage()).toString());
        }
    }
}
