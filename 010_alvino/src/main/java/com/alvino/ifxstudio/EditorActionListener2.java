package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener2 implements ActionListener {

    EditorFrame target;

    EditorActionListener2(EditorFrame target) {
        this.target = target;
    }

    public void actionPerformed(final ActionEvent event) {
        target.onAction(event);
    }


}
