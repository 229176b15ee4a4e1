/*
 * Holds a nullable priority number and a cause text.
 */
package server;

/**
 * Entity that associates a priority with a label.
 */
public class LabelledPriority extends BaseEntity {

	public LabelledPriority(Object aParent) {
		super(aParent);
	}	
	
	private Integer priority;
	private String causeText;
	

	public Integer getPriority() {
		return priority;
	}
	
	public String getCauseText() {
		return causeText;
	}

	/**
	 * Passes the priority unchanged to HangupSettings.of, including null when no priority was set.
	 */
	public HangupSettings toPriorityLevel() {
		return HangupSettings.of(getPriority());
	}
	
	// ************************************************************************
	// ************ Property mutators
	// ************************************************************************	
	
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	
	public void setCauseText(String causeText) {
		this.causeText = causeText;
	}
	
}
