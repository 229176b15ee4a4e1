/*
 * Stand-in for the old com.jrefinery chart package (no registry serves it): only what this project
 * calls, written from its callers; the drawing is handed on to JFreeChart (org.jfree).
 */
package com.jrefinery.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of a dataset made of series: keeps the change listeners and notifies them.
 */
public abstract class AbstractSeriesDataset {

    private final List<DatasetChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addChangeListener(DatasetChangeListener listener) {
        listeners.add(listener);
    }

    protected void notifyListeners(DatasetChangeEvent event) {
        for (DatasetChangeListener listener : listeners) {
            listener.datasetChanged(event);
        }
    }
}
