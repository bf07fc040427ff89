/*
 * Opens a node in a monitor panel at a given row and turns any failure into an error dialog with
 * no parent component. Catching Throwable means errors as well as exceptions end up in the dialog
 * rather than reaching the thread that runs this task.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.util.NarrowOptionPane;

class NodeOpenTask implements Runnable {
    private final MonitorPanel panel;
    private final StudioNode node;
    private final int row;
    /**
     * Holds one resource-bundle key, looked up only when a failure carries no message.
     */
    private static String strings;

    // the text is stored encoded and decoded once here
    static {
        // For a non-empty text each character is XORed once with a key picked by its index modulo
        // 5.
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
                            key = 110;
                            break;
                        case 1:
                            key = 89;
                            break;
                        case 2:
                            key = 1;
                            break;
                        case 3:
                            key = 101;
                            break;
                        default:
                            key = 48;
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
        strings = new String(chars).intern();
    }

    NodeOpenTask(MonitorPanel panel, StudioNode node, int row) {
        this.panel = panel;
        this.node = node;
        this.row = row;
    }

    public void run() {
        try {
            this.panel.openNode(this.node,
                                   this.row);
        } catch(Throwable e) {
            String message = e.getMessage();
            // With AppSettings.branchFlag set the fallback is skipped, so a failure without a
            // message reaches the dialog as null.
            if(!AppSettings.branchFlag) {
                if(message == null) {
                    message = Messages.bundle.getString(strings);
                }
            }
            NarrowOptionPane.showErrorDialog(null,
                                             message);
            
        }
    }

}
