package server;

public class RangeValue {

	private final int max;
	
	private final int min;
	
	private final long value;
	
	public RangeValue(int min, int max, long value) {
		this.min = min;
		this.max = max;
		this.value  = value;
	}
	
	public long getValue() {
		return value;
	}
	
	/**
	 * min is inclusive and max exclusive: RangeValue(2, 5, v) matches 2, 3 and 4.
	 */
	public boolean inRange(int pos) {
		return pos >= min && pos < max;
	}
}
