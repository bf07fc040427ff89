/*
 * Forwards every ActionEvent it receives, unchanged, to jButtonOk_actionPerformed on the
 * FilterDialog passed to the constructor.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterDialog_jButtonOk_actionAdapter
    implements ActionListener {

    FilterDialog adaptee;

    FilterDialog_jButtonOk_actionAdapter(FilterDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonOk_actionPerformed(e);
    }
}
