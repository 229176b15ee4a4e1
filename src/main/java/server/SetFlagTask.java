/*
 * Runnable that VoicemailBox.dispatch queues for "setFlag"; run applies the event through
 * handleStateChange on the task thread.
 */
package server;

class SetFlagTask
	implements Runnable
{

	SetFlagTask(VoicemailBox box, ModifyEvent event)
	{
		this.box = box;
		request = event;
	}

	@Override
	public void run()
	{
		VoicemailBox voicemailbox = box;
		ModifyEvent modifyevent = request;
		voicemailbox.handleStateChange(modifyevent);
	}

	final ModifyEvent request;
	final VoicemailBox box;
}
