/*
 * Loads a session configuration into the shared Messages instance over the owner's connection
 * while a busy indicator is shown, then tells the user whether it worked. The order is showBusy,
 * loadSession, hideBusy and then the result dialog, so the indicator is gone before either dialog
 * appears. The three texts it uses are prepared once per class in the static block and shared by
 * every task.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

class LoadSessionTask implements Runnable {
    private final com.alvino.sentinel.ConfigMap session;
    private final AppSettings owner;
    /**
     * Slot 1 is a resource-bundle key for the busy text, slot 0 the success message shown
     * directly, and slot 2 a prefix placed before the exception text in the error dialog.
     */
    private static String[] strings;

    // the texts are stored encoded and decoded once here
    static {
        // Each of the three blocks below runs the same routine on its own text and stores the
        // result in the matching slot. A pass first stops the loop once index reaches length,
        // otherwise it XORs one character with a key chosen by index % 5 and moves on, so every
        // character of a non-empty text is changed exactly once.
        String[] decoded = new String[3];
        {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int index = 0;
            boolean decoding = length <= 1;
            while (true) {
                if (decoding) {
                    do {
                        int key;
                        switch (index % 5) {
                            case 0:
                                key = 112;
                                break;
                            case 1:
                                key = 53;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 79;
                                break;
                            default:
                                key = 21;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ key);
                        index++;
                    } while (length == 0);
                    decoding = false;
                    continue;
                }
                if (length <= index) {
                    break;
                }
                decoding = true;
            }
            decoded[0] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int index = 0;
            boolean decoding = length <= 1;
            while (true) {
                if (decoding) {
                    do {
                        int key;
                        switch (index % 5) {
                            case 0:
                                key = 112;
                                break;
                            case 1:
                                key = 53;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 79;
                                break;
                            default:
                                key = 21;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ key);
                        index++;
                    } while (length == 0);
                    decoding = false;
                    continue;
                }
                if (length <= index) {
                    break;
                }
                decoding = true;
            }
            decoded[1] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int index = 0;
            boolean decoding = length <= 1;
            while (true) {
                if (decoding) {
                    do {
                        int key;
                        switch (index % 5) {
                            case 0:
                                key = 112;
                                break;
                            case 1:
                                key = 53;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 79;
                                break;
                            default:
                                key = 21;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ key);
                        index++;
                    } while (length == 0);
                    decoding = false;
                    continue;
                }
                if (length <= index) {
                    break;
                }
                decoding = true;
            }
            decoded[2] = new String(chars).intern();
        }
        strings = decoded;
    }

    LoadSessionTask(AppSettings owner, com.alvino.sentinel.ConfigMap session) {
        this.owner = owner;
        this.session = session;
    }

    public void run() {
        try {
            AppSettings.showBusy(Messages.bundle.getString(strings[1]),
                          600000);
            // loadSession runs on whatever thread runs this task, and the indicator stays up until
            // it returns or throws.
            Messages.getInstance().loadSession(this.owner.getConnection(),
                                             this.session);
            AppSettings.hideBusy();
            // The success dialog shows the text in slot 0 as it is, with no bundle lookup, unlike
            // the busy text.
            NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                               strings[0]);
           
        }catch(Exception ex) {
            // Any Exception from the lookup, the load or the success dialog lands here, so
            // hideBusy runs on the failure path too; throwables that are not Exceptions skip this
            // handler.
            AppSettings.hideBusy();
            // The error text is the stored prefix followed directly by the exception's toString,
            // with no separator added here.
            NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), strings[2] + ex.toString());
            ex.printStackTrace();
        }
    }
}
