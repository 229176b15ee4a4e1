package server;

import java.util.Map;

public class AgentLogoffEventParser extends MessageEventParser {
  public static final String AGENT_LOGOFF_NAME = "agentlogoff";
  
	@Override
	public String getEventName() {
		return AGENT_LOGOFF_NAME;
	}

	@Override
	public ConfigEntry createEvent(Object unitParameters) {
		return new ConfigEntry(unitParameters);
	}

	public void populateFields(ConfigEntry inputFields, Map headerFields,
			EventCounter out) {
		// The base fields are populated before the agent-specific attributes.
		super.populateEventFields(inputFields, headerFields, out);
		String rawValue;
		// Missing attributes leave fields unchanged, but each lookup is still counted.
		if ((rawValue = getAttribute(headerFields, "agent", true, out)) != null) {
			inputFields.setId(passThrough(rawValue, "agent"));
		}
		if ((rawValue = getAttribute(headerFields, "logintime", true, out)) != null) {
			inputFields.setType(passThrough(rawValue, "logintime"));
		}
		if ((rawValue = getAttribute(headerFields, "uniqueid", true, out)) != null) {
			inputFields.setData(passThrough(rawValue, "uniqueid"));
		}
	}

	@Override
	public void populateEventFields(SessionEvent paramObject, Map headerFields,
			EventCounter out) {
		// A non-ConfigEntry event throws ClassCastException.
		populateFields((ConfigEntry) paramObject, headerFields, out);
	}
}
