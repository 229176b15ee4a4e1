/*
 * A roster group with an id, a name, a user or system type, an action and an optional list of
 * JIDs. It is written to and parsed from a "group" XML element. Equality and hash depend only on
 * id, so two groups with the same id but different names are equal.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RosterGroup {

	public static final String DEFAULT_NAME=null;
	public static final int KIND_1=1;
	public static final int KIND_2=2;
	public static final int KIND_3=3;
	public static final int KIND_4=4;
	public static final int KIND_5=5;
	public static final String DELETE_ACTION="del";

	public final String id;
	public String name;
	public boolean user;
	public Object action;
	public List jids;

	public RosterGroup(String id){
		super();
		this.id=id;
	}

	public RosterGroup(String id, String name, Object action, boolean user, Collection someJids) {
		super();
		this.id = id;
		this.name = name;
		this.action = action;
		this.user = user;
		// The given collection is copied into a new list, and a null collection leaves the list
		// empty. The other constructors leave jids null, and writeXml then omits the attribute.
		this.jids=new ArrayList();
		if(null!=someJids)
			jids.addAll(someJids);
	}
	public RosterGroup(String id, String name, Object action, boolean user) {
		super();
		this.id = id;
		this.name = name;
		this.action = action;
		this.user = user;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final RosterGroup other = (RosterGroup) obj;
		if (id == null) {
			if (other.id != null) return false;
		} else if (!id.equals(other.id)) return false;
		return true;
	}

	public void writeXml(XmlWriter xml){
		xml.openElement("group")
			.attribute("id",id)
			.attribute("name",name)
			.attribute("type",user?"user":"sys");

		// Outside a HUD context, action is written as text and left out when null. In a HUD
		// context it must be an Integer: another type fails the cast, and null throws
		// NullPointerException.
		if(!xml.getContext().isHud()){
			if(null!=action)
				xml.attribute("action", action.toString());
		}else{
			xml.intAttribute("action", ((Integer) action).intValue());
		}
		if(jids!=null){
			xml.listAttribute("jids",jids);
		}
		// The element is closed by ending the document, so nothing can be written after the group.
		xml.closeDocument();
	}
	
	public RosterGroup(XmlElement el){
		super();
			this.id =el.getAttribute("id");
			this.name=el.getAttribute("name");
			// action holds whatever el.getInt returns, which suits the Integer cast writeXml needs
			// in a HUD context.
			this.action=el.getInt("action");
			this.user="user".equals(el.getAttribute("type"));
			this.jids=el.getJidList("jids");
		
	}
	
}
