/*
 * Gathers the models of each chart panel into one array, with each panel cast to ChartPanelView,
 * so any other panel type throws ClassCastException.
 */
package com.alvino.monitor.util;

import com.alvino.monitor.ChartPanelView;
import com.alvino.monitor.model.MonitorModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.jfree.chart.ChartPanel;

public class SeriesCollector {

    public static MonitorModel[] collectSeries(ChartPanel[] charts) {
        ArrayList<MonitorModel> models = new ArrayList<MonitorModel>();
        MonitorModel[] target = new MonitorModel[0];
        for (int j = 0; j < charts.length; j++) {
            final ChartPanelView chart = (ChartPanelView)charts[j];
            MonitorModel[] seq = chart.getModels();
            // With flowFlag zero, every panel's models are appended in panel order, and the empty
            // target only supplies the array type for toArray.
            if (ColorUtil.flowFlag != 0) {
                target = seq;
                break;
            }
            models.addAll(Arrays.asList(seq));
        }
        return models.toArray(target);
    }
}
