package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChoiceActionListener implements ActionListener {

    ChoiceHandler handler;

    ChoiceActionListener(ChoiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        handler.handle(arg0); 
    }

}
