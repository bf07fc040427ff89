/*
 * Selects one chart panel, chosen by its array position, through ChartSelector.selectPanels
 * whenever its action fires.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jfree.chart.ChartPanel;

class PanelSelectionListener implements ActionListener {
    private final ChartPanel[] panels;
    private final int index;
    private final ChartSelector owner;

    PanelSelectionListener(ChartSelector owner, ChartPanel panels[], int index) {
        this.owner = owner;
        this.panels = panels;
        this.index = index;
    }

    /**
     * The array is indexed at event time, so replacing that element later changes which panel is
     * selected; the element must be a ChartPanelView or the cast throws ClassCastException.
     */
    public void actionPerformed(ActionEvent event) {
        ChartSelector.selectPanels(this.owner, new ChartPanelView[] {
            (ChartPanelView)this.panels[this.index]
        });
    }
}
