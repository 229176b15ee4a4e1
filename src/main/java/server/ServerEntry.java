/*
 * Keyed node describing one configured server by name, label, description, host, type and
 * password, all held in public mutable fields.
 */
package server;

public class ServerEntry extends KeyedNode
{
	public String name;
	public String label;
	public String description;
	public String host;
	public String type;
	public String password;

	public ServerEntry(Object container, String backID)
	{
		super(container, backID);
	}
	
}
