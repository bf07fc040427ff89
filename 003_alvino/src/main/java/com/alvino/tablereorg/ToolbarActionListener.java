package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {

    private final ToolbarHandler handler;

    ToolbarActionListener(ToolbarHandler handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        handler.handle(arg0); 
    }

}
