/*
 * Stand-in for the old com.jrefinery chart package (no registry serves it): only what this project
 * calls, written from its callers; the drawing is handed on to JFreeChart (org.jfree).
 */
package com.jrefinery.data;

/**
 * Series of (x, y) items, read by the chart that draws them.
 */
public interface XYDataset {

    int getSeriesCount();

    String getSeriesName(int series);

    int getItemCount(int series);

    Number getXValue(int series, int item);

    Number getYValue(int series, int item);

    /**
     * The labels shown in the legend, one per series.
     */
    String[] getLegendItemLabels();

    void addChangeListener(DatasetChangeListener listener);
}
