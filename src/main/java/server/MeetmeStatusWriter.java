/*
 * Writes the meetme and usernum fields from a NamedCountEntry; writeBody casts the action, so the
 * action must be a NamedCountEntry.
 */
package server;

public abstract class MeetmeStatusWriter extends ActionBase
{
	protected void writeMeetme(Buffer sb, NamedCountEntry stats)
	{
		writeField(sb, "meetme", stats.getText());
		writeField(sb, "usernum", stats.getCount());
	}

	@Override
	protected void writeBody(Buffer sb, Action p)
	{
		writeMeetme(sb, (NamedCountEntry) p);
	}
}
