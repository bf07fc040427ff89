package com.alvino.servermanager;

import javax.swing.JTextArea;

/**
 * Shows a text that can be selected as a whole.
 */
abstract class Browser {
    JTextArea textArea = new JTextArea();

    abstract void sync(boolean first, boolean second);

    static void syncState(Browser browser, boolean first, boolean second) {
        browser.sync(first, second);
    }
}
