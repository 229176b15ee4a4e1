package server;

/**
 * Action named Agents and aimed at AgentsTarget. getAction repeats the NAME literal, so the two
 * must stay in step.
 */
public class AgentsService extends AbstractAction implements ClassAction {

	private final static String NAME= "Agents";

	public final static ActionType TYPE= new ActionType(NAME);
	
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
