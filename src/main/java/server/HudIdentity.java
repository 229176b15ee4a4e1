/*
 * Writes a fixed service-discovery identity element for the hud server and reports a fixed id.
 */
package server;

public class HudIdentity implements Sendable
{
	@Override
	public void write(Channel pcs, XmlWriter b)
	{
		b.appendRaw(
				"<identity category=\"server\" type=\"im\" name=\"hud\"/>");
	}

	@Override
	public String getId()
	{
		return "hud.server.identity";
	}
}
