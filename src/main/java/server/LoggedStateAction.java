/*
 * Agent login state read from and written to XML, as a logged boolean attribute and an optional cm
 * attribute holding an escaped caller id.
 */
package server;

public class LoggedStateAction extends AbstractStateHolder{
	public boolean logged;
	public String callerId;

	@Override
	public AgentStatusType getTypedSerializer(){
		return AgentStatusType.INSTANCE;
	}

	@Override
	protected void readContent(StanzaBase m){
		XmlElement element=m.connection;
		logged=element.getBoolean("logged");
		String cm=element.getAttribute("cm");
		// When cm is absent, callerId keeps its previous value.
		if (cm!=null)
			callerId=XmlEscaper.unescape(cm).toString();
	}

	@Override
	protected void writeContent(XmlWriter buf){
		writeHeader(buf);
		buf.attribute("logged",logged);
		// Omitted when null, so reading the output back leaves callerId unset.
		if (callerId!=null)
			buf.attribute("cm",(CharSequence)XmlEscaper.escape(callerId));
		buf.closeDocument();
	}

	@Override
	public ObjectSerializer getSerializer(){
		return getTypedSerializer();
	}
}
