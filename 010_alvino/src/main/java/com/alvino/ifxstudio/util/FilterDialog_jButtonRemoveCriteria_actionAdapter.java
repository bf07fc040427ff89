/*
 * Forwards every ActionEvent it receives, unchanged, to jButtonRemoveCriteria_actionPerformed on
 * the FilterDialog passed to the constructor.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterDialog_jButtonRemoveCriteria_actionAdapter
    implements ActionListener {

    FilterDialog adaptee;

    FilterDialog_jButtonRemoveCriteria_actionAdapter(FilterDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonRemoveCriteria_actionPerformed(e);
    }
}
