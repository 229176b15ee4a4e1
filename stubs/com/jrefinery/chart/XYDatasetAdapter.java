/*
 * Stand-in for the old com.jrefinery chart package (no registry serves it): only what this project
 * calls, written from its callers; the drawing is handed on to JFreeChart (org.jfree).
 */
package com.jrefinery.chart;

import org.jfree.chart.labels.XYSeriesLabelGenerator;
import org.jfree.data.xy.AbstractXYDataset;

import com.jrefinery.data.DatasetChangeEvent;
import com.jrefinery.data.DatasetChangeListener;
import com.jrefinery.data.XYDataset;

/**
 * Shows a dataset of this package to an org.jfree chart: series keys are the series names, legend
 * labels the dataset's legend labels, and each change of the dataset is passed on to the chart.
 */
class XYDatasetAdapter extends AbstractXYDataset implements DatasetChangeListener, XYSeriesLabelGenerator {

    private final XYDataset data;

    XYDatasetAdapter(XYDataset data) {
        this.data = data;
        data.addChangeListener(this);
    }

    @Override
    public int getSeriesCount() {
        return data.getSeriesCount();
    }

    @Override
    public Comparable getSeriesKey(int series) {
        return data.getSeriesName(series);
    }

    @Override
    public int getItemCount(int series) {
        return data.getItemCount(series);
    }

    @Override
    public Number getX(int series, int item) {
        return data.getXValue(series, item);
    }

    @Override
    public Number getY(int series, int item) {
        return data.getYValue(series, item);
    }

    @Override
    public String generateLabel(org.jfree.data.xy.XYDataset dataset, int series) {
        String[] labels = data.getLegendItemLabels();
        return series < labels.length ? labels[series] : data.getSeriesName(series);
    }

    @Override
    public void datasetChanged(DatasetChangeEvent event) {
        fireDatasetChanged();
    }
}
