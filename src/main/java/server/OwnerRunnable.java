/*
 * Task that, when performed, closes the manager reached through the owning controller's session
 * manager.
 */
package server;

class OwnerRunnable implements Task
{
	final AppController owner;

	OwnerRunnable(AppController owner)
	{
		this.owner = owner;
	}

	@Override
	public void perform()
	{
		owner.sessionManager().getManager().close();
	}
}
