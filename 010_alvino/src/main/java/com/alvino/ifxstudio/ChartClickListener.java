/*
 * Forwards each action event to the onChartClicked handler of the ResultToolbar given at
 * construction.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartClickListener implements ActionListener {

    private final ResultToolbar handler;

    ChartClickListener(ResultToolbar handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent event) {
        handler.onChartClicked(event);
    }
}
