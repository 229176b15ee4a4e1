/*
 * Stand-in for the old com.jrefinery chart package (no registry serves it): only what this project
 * calls, written from its callers; the drawing is handed on to JFreeChart (org.jfree).
 */
package com.jrefinery.data;

import java.util.EventObject;

/**
 * Tells the listeners of a dataset that its data changed; the source is the dataset.
 */
public class DatasetChangeEvent extends EventObject {

    public DatasetChangeEvent(Object source) {
        super(source);
    }
}
