/*
 * Action named UserEvent whose body sends a UserEvent field set to usereventaction and a userevent
 * field carrying the message payload; the generic writeBody casts to UserEventMessage and
 * forwards.
 */
package server;

public class UserEventAction  extends ActionBase {
	@Override
	public String getAction() {
		return "UserEvent";
	}

	protected void writeBody(Buffer b, UserEventMessage req) {
		writeField(b, "UserEvent", "usereventaction");
		writeField(b, "userevent", req.getPayload());
	}

	@Override
	protected void writeBody(Buffer b, Action req) {
		writeBody(b, (UserEventMessage) req);
	}
}
