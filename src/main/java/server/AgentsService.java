/*
 * Action named Agents whose type id comes from a sequence generator keyed by that same name, and
 * whose target class is AgentsTarget.
 */
package server;

public class AgentsService extends AbstractAction implements ClassAction {

	private final static String NAME= "Agents";

	public final static SequenceIdGenerator TYPE= new SequenceIdGenerator(NAME);
	
	public AgentsService() {
		super(TYPE);
	}
	
	@Override
	public String getAction() {
		return "Agents";
	}

	@Override
	public Class getTargetClass() {
		return AgentsTarget.class;
	}

}
