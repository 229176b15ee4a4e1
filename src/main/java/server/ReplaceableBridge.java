/*
 * A node whose state is loaded rather than computed. readStats builds a QueueStats from XML,
 * writeStats writes it back, and a visit adds it to the tracker when the visitor may access it.
 */
package server;

public class ReplaceableBridge extends StateTrackingNode
{
	protected ReplaceableBridge(final AbstractChannel parent, final ExtensionAddress address)
	{
		super(parent, address);
	}

	protected void onVisit(final ChangeTracker tracker, final Visitor visitor)
	{
		if(currentState != null)
			{
				if(visitor.canAccess(currentState))
					{
						addCurrentTo(tracker);
					}
			}
	}

	private void addCurrentTo(final EventBuffer buffer)
	{
		if(currentState != null)
			{
				buffer.addItem(currentState);
			}
	}

	protected AbstractEvent computeState()
	{
		// Nothing is computed here; in this class only readStats sets the state.
		return null;
	}

	public void writeStats(final XmlElement parent)
	{
		if(currentState != null)
			{
				((QueueStats) currentState).writeStats(parent);
			}
	}

	public void readStats(final XmlElement parent)
	{
		final QueueStats queueStats = new QueueStats();
		queueStats.readStats(parent);
		currentState = queueStats;
	}
}
