/*
 * Adapter that forwards each Swing action event unchanged to the ActionController supplied at
 * construction, through that controller's handleAction method.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultActionListener implements ActionListener {
    private final ActionController controller;

    ResultActionListener(ActionController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        this.controller.handleAction(event);
    }
}
