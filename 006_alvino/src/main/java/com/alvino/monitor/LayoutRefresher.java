/*
 * Rebuilds the owner's chart panel: removes all components, estimates how many template-height
 * rows fit in the document tab area, and with guardFlag false installs a three-column
 * ChartGridLayout of 300 by 180 cells with 5-pixel gaps and re-adds every chart in array order.
 * Invalidating and repainting afterwards makes the panel lay out and draw the new set.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.monitor.util.ChartGridLayout;

import java.awt.Dimension;

class LayoutRefresher implements Runnable {

    private final ChartSelector owner;

    LayoutRefresher(ChartSelector owner) {
        this.owner = owner;
    }

    public void run() {
        boolean radioActsAsBool = AppSettings.guardFlag;
        ChartSelector.getChartPanel(owner).removeAll();
        int dyn_buffer = 0;
        // rows that fit into the visible document area
        double maxRows = Math.round((StudioApplication.getCurrentWorkspace().getDocumentTabs().getHeight() - ChartSelector.getHeaderComponent(owner).getHeight() - ChartSelector.getHeightMargin(owner)) / ChartSelector.getChartTemplate(owner).getHeight());
        double chartCount = ChartSelector.getCharts(owner).length;
        // The sign of i records whether the charts fit: -1 too many, 0 exact, 1 room to spare.
        int i = maxRows < chartCount ? -1 : maxRows == chartCount ? 0 : 1;
        if (!radioActsAsBool) {
            if (i < 0) {
                double maxRowsInTwoCols = ChartSelector.getCharts(owner).length / 2;
                if (ChartSelector.getCharts(owner).length % 2 != 0) {
                    maxRowsInTwoCols += 1;
                }
            }
            ChartSelector.getChartPanel(owner).setLayout(new ChartGridLayout(3, new Dimension(300, 180), 5, 5));
            // Reset to 0 so the loop below adds the charts from the first one.
            i = 0;
        }
        for (; i < ChartSelector.getCharts(owner).length; i++) {
            ChartSelector.getChartPanel(owner).add(ChartSelector.getCharts(owner)[i]);
            if (radioActsAsBool) return;
        }
        ChartSelector.getChartPanel(owner).invalidate();
        ChartSelector.getChartPanel(owner).repaint();
    }
}
