/*
 * A session event that carries a name and a string value. setValue stores the value that getValue4
 * returns.
 */
package server;

public abstract class NamedItem extends SessionEvent {

	private String name;
	private String value4;

	public NamedItem(Object source) {
		super(source);
	}

	public String getName() {
		return name;
	}

	public String getValue4() {
		return value4;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value4) {
		this.value4 = value4;
	}
}
