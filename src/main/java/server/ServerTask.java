/*
 * Base for tasks on the core model session: schedule submits a CloseCallback wrapping this task,
 * and subclasses supply runTask.
 */
package server;

public abstract class ServerTask extends AdminConstants
{
	protected XmlElement document;

	public Session getService()
	{
		return ModelService.instance.core;
	}

	public ServerCore getServerInfo()
	{
		return getService().getLocalServer();
	}

	public void submit(Task task)
	{
		getService().submit(task);
	}

	public XmlElement getDocument()
	{
		return document;
	}

	public void schedule()
	{
		submit(new CloseCallback(this));
	}

	protected abstract void runTask();
}
