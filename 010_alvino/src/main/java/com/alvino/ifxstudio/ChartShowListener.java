/*
 * Calls showChart on the ResultToolbar given at construction for each action event, without
 * passing the event.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartShowListener implements ActionListener {

    private final ResultToolbar handler;

    ChartShowListener(ResultToolbar handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent event) {
        handler.showChart();
    }
}
