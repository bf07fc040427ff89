package com.alvino.monitor;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

/**
 * The owner of the chart selector's extracted listeners and layout task of this package (a document
 * that lays its chart panels out in a grid below a header); they reach its parts and actions through
 * these accessors. It stands nowhere and nothing creates it; what its actions do is shown nowhere.
 */
abstract class ChartSelector {

    JPanel chartPanel;
    Component headerComponent;
    int heightMargin;
    Component chartTemplate;
    ChartPanel[] charts;

    abstract void onAction(ActionEvent event);

    abstract void handleAction(ActionEvent event);

    abstract void selectPanels(ChartPanelView[] panels);

    static JPanel getChartPanel(ChartSelector selector) {
        return selector.chartPanel;
    }

    static Component getHeaderComponent(ChartSelector selector) {
        return selector.headerComponent;
    }

    static int getHeightMargin(ChartSelector selector) {
        return selector.heightMargin;
    }

    static Component getChartTemplate(ChartSelector selector) {
        return selector.chartTemplate;
    }

    static ChartPanel[] getCharts(ChartSelector selector) {
        return selector.charts;
    }

    static void onAction(ChartSelector selector, ActionEvent event) {
        selector.onAction(event);
    }

    static void handleAction(ChartSelector selector, ActionEvent event) {
        selector.handleAction(event);
    }

    static void selectPanels(ChartSelector selector, ChartPanelView[] panels) {
        selector.selectPanels(panels);
    }
}
