package server;

/**
 * Entity that associates a priority with a label.
 */
public class LabelledPriority extends BaseEntity {

	public LabelledPriority(Object aParent) {
		super(aParent);
	}	
	
	/**
	 * Both fields stay null until set.
	 */
	private Integer priority;
	private String label6;
	

	public Integer getPriority() {
		return priority;
	}
	
	public String getLabel6() {
		return label6;
	}

	/**
	 * Passes the boxed priority, which is null until setPriority is called.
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
	
	public void setLabel6(String label6) {
		this.label6 = label6;
	}
	
}
