package server;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of reading the users file (DataFileCache): the user list status, the users that are
 * new or changed, and whether anything changed.
 */
public class EntryHolder {
	public ServerStatus owner;
	public final List items = new ArrayList();
	public boolean changed;
}
