/*
 * Holds time-stamped samples for a set of keyed series and serves them to a JFreeChart plot
 * through the XYDataset index methods. Each series is stored twice: in a map by key, so updates
 * can find it, and in a list whose order gives the series index the chart asks for. Callers set
 * the current time with setTime and then add values or ranges by key. Each sample is stamped with
 * that time, and each change fires a DatasetChangeEvent.
 */
package server;

import com.jrefinery.chart.JFreeChart;
import com.jrefinery.data.AbstractSeriesDataset;
import com.jrefinery.data.DatasetChangeEvent;
import com.jrefinery.data.XYDataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChartDataset extends AbstractSeriesDataset implements
		XYDataset {

	public static final int MAX = 400;
	
	private final HashMap seriesById = new HashMap();
	private final ArrayList series = new ArrayList();
	
	/**
	 * Set by setTime and applied to every later sample until it is set again; before the first
	 * call it is 0.
	 */
	private long currentTime;

	public JFreeChart chart;

	public String[] getLegendItemLabels() {
		final List names = new ArrayList();
		for (Iterator iter = series.iterator(); iter.hasNext();) {
			final DataSeries ds = (DataSeries) iter.next();
			names.add(ds.getLabel());
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	public int getLegendItemCount() {
		return series.size();
	}

	public Number getXValue(final int seriesIndex, final int itemIndex) {
		final DataSeries ds = (DataSeries) series.get(seriesIndex);
		return ds.getXValue(itemIndex);
	}

	public Number getYValue(final int seriesIndex, final int itemIndex) {
		final DataSeries ds = (DataSeries) series.get(seriesIndex);
		return ds.getYValue(itemIndex);
	}

	public int getItemCount(final int seriesIndex) {
		final DataSeries ds = (DataSeries) series.get(seriesIndex);
		return ds.getItemCount();
	}

	public int getSeriesCount() {
		return series.size();
	}

	public String getSeriesName(final int n) {
		final DataSeries ds = (DataSeries) series.get(n);
		// Returns the key, not the display label, which only the legend labels use.
		return ds.id;
	}

	public void addSeries(final String key, final String label) {
		final DataSeries ds = new DataSeries(key, label);
		// If the key is repeated, the map entry is replaced but the earlier series stays in the
		// list, so both count as series and only the newer one receives values.
		seriesById.put(ds.id, ds);
		series.add(ds);
		notifyListeners(new DatasetChangeEvent(this));
	}
	
	public void setTime(final long now) {
		currentTime = now;
	}

	public void addValue(final String key, final long value) {
		final DataSeries ds = (DataSeries) seriesById.get(key);
		// An unknown key is ignored silently and fires no change event.
		if (ds == null) {
			return;
		}
		ds.addSample(currentTime, value);
		notifyListeners(new DatasetChangeEvent(this));
	}
	
	public void addRange(final String key, final long start, final long end) {
		final DataSeries ds = (DataSeries) seriesById.get(key);
		if (ds == null) {
			return;
		}
		ds.addSample(currentTime, start, end);
		notifyListeners(new DatasetChangeEvent(this));
	}
	
	public void setChart(final JFreeChart chart) {
		this.chart = chart;
	}
}
