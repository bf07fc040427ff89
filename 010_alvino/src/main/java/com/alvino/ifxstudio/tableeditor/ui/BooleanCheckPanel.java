package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A panel that holds a check box for a yes or no value; the focus given to the
 * panel goes on to the check box.
 */
class BooleanCheckPanel extends JPanel {

    final JCheckBox checkBox = new JCheckBox("");

    BooleanCheckPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setFocusable(true);
        add(checkBox);
        addFocusListener(new RequestFocusListener(this));
    }
}
