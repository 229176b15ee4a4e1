/*
 * Action named ZapRestart; all instances share one static SequenceIdGenerator as their action
 * type.
 */
package server;

public class ZapRestartAction extends AbstractAction{
	private static final String NAME="ZapRestart";
	public static final SequenceIdGenerator ACTION_TYPE=new SequenceIdGenerator(NAME);

	public ZapRestartAction(){
		super(ACTION_TYPE);
	}

	@Override
	public String getAction(){
		return NAME;
	}
}
