/*
 * Stand-in for the old com.jrefinery chart package (no registry serves it): only what this project
 * calls, written from its callers; the drawing is handed on to JFreeChart (org.jfree).
 */
package com.jrefinery.chart;

import org.jfree.chart.plot.PlotOrientation;

import com.jrefinery.data.XYDataset;

/**
 * Builds charts.
 */
public class ChartFactory {

    private ChartFactory() {
    }

    /**
     * An XY line chart of the dataset, one line per series, with a legend if asked for. The
     * org.jfree line chart reads the dataset through an adapter and redraws when it changes.
     */
    public static JFreeChart createXYChart(String title, String xAxisLabel, String yAxisLabel,
                                           XYDataset data, boolean legend) {
        XYDatasetAdapter adapter = new XYDatasetAdapter(data);
        org.jfree.chart.JFreeChart chart = org.jfree.chart.ChartFactory.createXYLineChart(
                title, xAxisLabel, yAxisLabel, adapter, PlotOrientation.VERTICAL, legend, false, false);
        chart.getXYPlot().getRenderer().setLegendItemLabelGenerator(adapter);
        return new JFreeChart(chart);
    }
}
