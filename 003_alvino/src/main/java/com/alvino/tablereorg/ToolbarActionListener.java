/*
 * Forwards each action event, unchanged, to the PreviewController given at construction, with no
 * logic of its own.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {

    private final PreviewController handler;

    ToolbarActionListener(PreviewController handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        handler.handle(event); 
    }

}
