package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    private final ActionController2 owner;

    /**
     * Creates a new <code>ForwardingActionListener</code> instance.
     *
     * @param controller a <code>ActionController2</code> value
     */
    ForwardingActionListener(ActionController2 controller) {
        owner = controller;
    }

    public void actionPerformed(ActionEvent event) {
        owner.handleEvent(event);
    }
}
