/*
 * Names the "Agents" action and routes a generic body write to a typed overload that writes
 * nothing.
 */
package server;

public class AgentsAction extends ActionBase{
	@Override
	public String getAction(){
		return "Agents";
	}

	protected void writeBody(Buffer output,AgentsService args){
	}

	@Override
	protected void writeBody(Buffer output,Action args){
		writeBody(output,(AgentsService)args);
	}
}
