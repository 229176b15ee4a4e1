/*
 * Label item for the given key whose enabled flag starts out false.
 */
package server;

public class FalseByDefaultOption extends LabelItem
{
	public FalseByDefaultOption(Object keyId)
	{
		super(keyId);
		setEnabled(Boolean.valueOf(false));
	}
}
