/*
 * Keeps a bounded, insertion-ordered list of TimedValue samples for one series. getXValue returns
 * a sample's value and getYValue its timestamp, and both return null for an index out of range.
 */
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for sampled data
 *
 */
public class DataSeries {
  public String id;
  protected List data;
  private String name;
  private long window = -1;
  
  public DataSeries(String id, String label) {
    this.id = id;
    setName(label);
    this.data = new ArrayList(1000);
  }

  public Number getXValue(int index) {
    TimedValue sample;
    try {
      sample = (TimedValue) data.get(index);
    } catch (IndexOutOfBoundsException e) {
      return null;
    }
    return new Double(sample.getValue());
  }

  public Number getYValue(int index) {
    TimedValue sample;
    try {
      sample = (TimedValue) data.get(index);
    } catch (IndexOutOfBoundsException e) {
      return null;
    }
    return new Long(sample.getTimestamp());
  }

  public int getItemCount() {
    return data.size();
  }

  public boolean addSample(double value, long timestamp) {
    // When more than 400 samples are held the oldest is dropped first, so the list peaks at 401.
    if(data.size() > 400) {
      data.remove(0);
    }
    data.add(new TimedValue(this, value, timestamp));
    return true;
  }

  public void addSample(long value, long timestamp) {
    addSample((double)value, timestamp);
  }
  
  public void addSample(long value, long timestamp, long window) {
    this.window = window;
    addSample((double)value, timestamp);
  }

  public void setName(String name) {
    this.name = name;
  }
  
  /**
   * A positive window set by the three-argument addSample is appended, e.g. name "load" with
   * window 60 gives "load ( 60 )".
   */
  public String getLabel() {
    return (window > 0) ? 
        name + " ( " + window + " )" : name; 
  }
}
