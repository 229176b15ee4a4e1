package server;

/**
 * Action carrying mutable text and a nullable Integer count; the one-argument constructor leaves
 * both null until the setters are called.
 */
public abstract class NamedCountEntry extends AbstractAction {
	
	/** Action text */
	private String text;
	
	private Integer count;

	protected NamedCountEntry(NamedActionRegistry wr) {
		super(wr);
	}

	protected NamedCountEntry(NamedActionRegistry wr, String text, Integer i) {
		super(wr);
		this.text= text;
		count= i;
	}
	
	public String getText() {
		return text;
	}
	
	public Integer getCount() {
		return count;
	}

	public void setText(String string) {
		text= string;
	}

	public void setCount(Integer value) {
		count= value;
	}

}
