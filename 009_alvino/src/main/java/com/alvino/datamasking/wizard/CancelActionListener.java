package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

    private final MaskingOptionsDialog step;

    CancelActionListener(MaskingOptionsDialog step) {
        this.step = step;
    }

    public void actionPerformed(ActionEvent e) {
        this.step.cancel();
    }

}
