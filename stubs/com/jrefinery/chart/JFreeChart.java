/*
 * Stand-in for the old com.jrefinery chart package (no registry serves it): only what this project
 * calls, written from its callers; the drawing is handed on to JFreeChart (org.jfree).
 */
package com.jrefinery.chart;

/**
 * A chart; holds the org.jfree chart that does the drawing.
 */
public class JFreeChart {

    private final org.jfree.chart.JFreeChart chart;

    JFreeChart(org.jfree.chart.JFreeChart chart) {
        this.chart = chart;
    }

    org.jfree.chart.JFreeChart getDelegate() {
        return chart;
    }
}
