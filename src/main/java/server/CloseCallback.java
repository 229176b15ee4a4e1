package server;

/**
 * Model-thread task that runs a scheduled admin task's work.
 */
class CloseCallback implements Task
{
	final ServerTask owner;

	CloseCallback(final ServerTask owner)
	{
		this.owner = owner;
	}

	public void perform()
	{
		owner.runTask();
	}
}
