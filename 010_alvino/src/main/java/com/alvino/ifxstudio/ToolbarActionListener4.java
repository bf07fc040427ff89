package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener4 implements ActionListener {

    private final ResultToolbar handler;

    ToolbarActionListener4(ResultToolbar handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent event) {
        handler.onChartClicked(event);
    }
}
