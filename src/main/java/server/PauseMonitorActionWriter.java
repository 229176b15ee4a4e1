package server;

public class PauseMonitorActionWriter extends ActionBase{

	@Override
	public String getAction(){
		return "PauseMonitor";
	}

	/**
	 * The monitor name is sent under the "channel" field.
	 */
	protected void writePauseMonitor(Buffer output,PauseMonitorAction pauseMonitor){
		writeField(output,"channel",pauseMonitor.getMonitorName());
	}

	@Override
	protected void writeBody(Buffer output,Action args){
		// args must be a PauseMonitorAction, or the cast throws.
		writePauseMonitor(output,(PauseMonitorAction)args);
	}
}
