package com.alvino.monitor;

import com.alvino.ifxstudio.util.NarrowOptionPane;

class MessageDialogRunnable implements Runnable {
    private final AppSettings owner;
    private static String text;

    static {
        // XOR-decode the message text with a five-character key
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '\u0001';
                    break;
                case 1:
                    key = '\u001b';
                    break;
                case 2:
                    key = 'r';
                    break;
                case 3:
                    key = 'K';
                    break;
                default:
                    key = 'l';
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        text = new String(chars).intern();
    }

    MessageDialogRunnable(AppSettings owner) {
        this.owner = owner;
    }

    public void run() {
        NarrowOptionPane.showMessageDialog(null, text);
    }
}
