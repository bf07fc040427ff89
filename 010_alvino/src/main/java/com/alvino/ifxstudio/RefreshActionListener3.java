package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener3 implements ActionListener {

    private final ResultToolbar handler;

    RefreshActionListener3(ResultToolbar handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent event) {
        handler.showChart();
    }
}
