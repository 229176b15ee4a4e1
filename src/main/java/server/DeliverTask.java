/*
 * Runnable that, when run, passes its stored value and the timer's current clock reading to the
 * listener's isSameValue and discards the result.
 */
package server;

class DeliverTask
	extends KeylessObject
	implements Runnable
{
	private final Variant value;
	private final PropertyNode listener;
	final TimerService timer;

	DeliverTask(final TimerService timer, final PropertyNode listener, final Variant value)
	{
		this.timer = timer;
		this.listener = listener;
		this.value = value;
	}

	@Override
	public void run()
	{
		listener.isSameValue(this.value, this.timer.clock());
	}
}
