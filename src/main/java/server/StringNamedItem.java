/*
 * Channel subtype adding one name string, set and read through plain accessors.
 */
package server;

public class StringNamedItem extends StatefulChannel {

	private String name;

	public StringNamedItem(Object source) {
		super(source);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
