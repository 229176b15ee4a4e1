/*
 * Event holding a list of items and a parent version stamp.
 */
package server;

import java.util.ArrayList;
import java.util.List;

public class ItemContainer extends SimpleEvent {

	public ItemContainer(Object owner) {
		super(owner);
	}
	public final List items = new ArrayList();
	public VersionStamp parent;

}
