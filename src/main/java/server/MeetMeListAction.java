/*
 * Sends a MeetMe command and stores the result attribute of the reply. On close it splits that
 * text into lines, skips header, footer, empty-state and asterisk lines, and treats the first
 * whitespace token of each remaining row as a conference number. Each accepted number gets a room
 * in the ConferenceModel and a MeetMeListCommand run through its context. On error the same
 * command is sent again.
 */
package server;

import java.util.List;

public class MeetMeListAction extends AbstractMessageHandler{
	private final ConferenceModel cm;

	private String result;

	public MeetMeListAction(ConferenceModel cm){
		this.cm=cm;
	}

	@Override
	public void handle(EventSink s,ServerSession client){
		s.sendRequest(new CommandAction("MeetMe"),this);
	}

	@Override
	public void onError(EventSink s){
		super.onError(s);
		// Resends after the base error handling with this same handler, so repeated failures keep
		// resending.
		s.sendRequest(new CommandAction("MeetMe"),this);
	}

	@Override
	public void close(){
		String input=result;
		// Each row is split on runs of whitespace, so the conference number is the first token.
		String[] lines=ParseUtil.split(input,'\n');
		for (String line:lines){
			if (isIgnorableLine(line))
				continue;
			String[] c=line.split("\\s+");
			parseRow(c);
		}
	}

	private boolean isIgnorableLine(String line){
		return line.equals("--END COMMAND--")||line.charAt(0)=='*'||line.equals("No active MeetMe conferences.")||line.matches("Conf(\\s+)Num(\\s+)Parties(\\s+)Marked(\\s+)Activity(\\s+)Creation");
	}

	private void parseRow(String[] tokens){
		assert tokens.length==5;
		String confNum=(tokens.length>0)?tokens[0]:null;
		// Numbers of 12 characters or starting with 2200 are skipped; for example, the row "1234 1
		// N/A 00:01:00 Static" creates room 1234.
		if (confNum==null)
			Log.logSevere("Wrong conference number "+confNum);
		else if (confNum.length()==12)
			return;
		else if (confNum.startsWith("2200"))
			return;
		else{
			addConference(confNum);
		}
	}

	@Override
	protected boolean handleEvent(ProcessingError event){
		// Keeps the command's text output for close to parse.
		this.result=event.getAttribute("result");
		return true;
	}

	@Override
	protected boolean handleFilter(AttributeHolder message){
		Log.logSevere("Unexpected conference response: "+message);
		assert false:"Unexpected conference response: "+message;
		return true;
	}

	private void addConference(String id){
		cm.getOrCreateRoom(id);
		MeetMeListCommand command=new MeetMeListCommand(cm,id);
		cm.getContext().execute(command);
	}
}
