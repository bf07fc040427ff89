/*
 * Passes every action event it receives straight to the ActionHandler given at construction, so
 * that handler's handleAction does the work.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder
        implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
    {
        handler.handleAction(e);
    }

    private final ActionHandler handler;

    ActionForwarder(ActionHandler handler)
    {
        this.handler = handler;
    }
    }
