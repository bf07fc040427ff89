/*
 * Forwards each keyTyped event to jTableFilter_keyTyped on the FilterDialog passed to the
 * constructor; other key events fall to KeyAdapter's empty defaults.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FilterDialog_jTableFilter_keyAdapter
    extends KeyAdapter {

    FilterDialog adaptee;

    FilterDialog_jTableFilter_keyAdapter(FilterDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        adaptee.jTableFilter_keyTyped(e);
    }
}
