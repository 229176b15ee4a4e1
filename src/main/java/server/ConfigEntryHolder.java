/*
 * Public mutable holder of an entry's name, items and attributes.
 */
package server;

import java.util.List;
import java.util.Map;

public class ConfigEntryHolder
{
	public List items;
	public String name;
	public Map attributes;
}
