/*
 * Pushes a poller's current status to its editor: run joins a fixed prefix with the status
 * object's getStatus result and hands the text to syncStatus. Because the status is read when run
 * executes, not when the task is built, a task queued for later shows the value current at that
 * moment.
 */
package com.alvino.dataeditor;

class StatusSyncTask implements Runnable
{
    private final StatusPollerThread tracker;
    
    StatusSyncTask(final StatusPollerThread tracker)
    {
        this.tracker = tracker;
    }
    
    public void run()
    {
        // The editor comes from the poller through the static getEditor accessor, and the status
        // from the poller's status field.
        StatusPollerThread.getEditor(this.tracker).syncStatus(decode("")+this.tracker.status.getStatus());
    }
    
    /**
     * Characters are XORed with 110, 119, 9, 72 and 79 chosen by index modulo 5, repeating from
     * index 5. A new string is returned, empty input is returned straight away, and a second call
     * restores the original.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        if (length == 0) return new String(chars);
        int index = 0;
        int pending;
        if (length <= 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        while (true) {
            if (pending != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                pending = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 9;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 79;
                        break;
                }
                target[position] = (char) (c ^ key);
                index++;
                if (length != 0) {
                    pending = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
