/*
 * Stand-in for the old com.jrefinery chart package (no registry serves it): only what this project
 * calls, written from its callers; the drawing is handed on to JFreeChart (org.jfree).
 */
package com.jrefinery.chart;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

/**
 * A panel showing a chart; an org.jfree ChartPanel fills it and redraws on every chart change.
 */
public class JFreeChartPanel extends JPanel {

    public JFreeChartPanel(JFreeChart chart) {
        super(new BorderLayout());
        add(new ChartPanel(chart.getDelegate()), BorderLayout.CENTER);
    }
}
