/*
 * Holds a value and its timestamp for a fixed DataSeries; the value and timestamp stay writable
 * within the package.
 */
package server;

class TimedValue {
	double value;
	long timestamp;
	final DataSeries source;
	
	TimedValue(DataSeries source, double value, long timestamp) {
		this.source = source;
		this.value = value;
		this.timestamp = timestamp;
	}
	
	double getValue() {
		return value;
	}
	
	long getTimestamp() {
		return timestamp;
	}
}
