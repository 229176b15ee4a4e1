/*
 * A roster entry holding a JID string, a name, a subscription and an optional group, written as an
 * "item" element.
 */
package server;

public class RosterItem {
	public String jid;
	public String name;
	public RosterSubscription subscription;
	public String group;
	
	public RosterItem(){
		super();
	}
	
	public RosterItem(Jid jid, String name, RosterSubscription subscription, String group){
		super();
		this.group=group;
		// jid must not be null; only its string form is kept.
		this.jid=jid.toString();
		this.name=name;
		this.subscription=subscription;
	}
	
	public void writeXml(XmlWriter xml, Channel msg){
		// subscription must not be null, because its keyword is read here.
		xml.openElement("item").attribute("jid", jid)
			.attribute("name",name)
			.attribute("subscription",subscription.keyword)
			.closeStartTag();
		
		// A null group writes no group child at all.
		if(group!=null){
			xml.writeRaw("<group>").writeText(group).writeRaw("</group>");
		}
		
		xml.closeElement("item");
	}
}
