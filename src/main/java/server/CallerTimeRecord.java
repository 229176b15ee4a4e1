/*
 * Holds the start time, end time and reason of a queue event built from a source object. All three
 * start as null and are set only through the setters, with no check that the end comes after the
 * start.
 */
package server;

public class CallerTimeRecord extends QueueEvent {

	private Long startTime;
	private String reason;
	private Long endTime;


	public CallerTimeRecord(Object source) {
		super(source);
	}

	public Long getStartTime() {
		return startTime;
	}

	public String getReason() {
		return reason;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}



}
