/*
 * Stand-in for the old com.jrefinery chart package (no registry serves it): only what this project
 * calls, written from its callers; the drawing is handed on to JFreeChart (org.jfree).
 */
package com.jrefinery.data;

import java.util.EventListener;

/**
 * Receives the change events of a dataset (the chart drawing it redraws on each).
 */
public interface DatasetChangeListener extends EventListener {

    void datasetChanged(DatasetChangeEvent event);
}
