package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {

    private final ItemListPanel panel;

    RunActionListener(ItemListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.refresh();
    }
}
