package server;

public class QueuePauseActionWriter extends ActionBase{

	@Override
	public String getAction(){
		return "QueuePause";
	}

	protected void writeQueuePause(Buffer output,QueuePauseAction queuePause){
		writeField(output,"queue",queuePause.getReason());
		writeField(output,"interface",queuePause.getQueue());
		writeField(output,"paused",queuePause.getPaused());
	}

	@Override
	protected void writeBody(Buffer output,Action action){
		// action must be a QueuePauseAction, or the cast throws.
		writeQueuePause(output,(QueuePauseAction)action);
	}
}
