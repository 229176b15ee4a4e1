/*
 * Keeps conference entries keyed by OriginalNumberExtension, each held in a ConferenceChannelEvent
 * node. The constructor registers filters with the dispatcher for the get and set events. A visit
 * records a snapshot of the live conferences the visitor accepts. Entries can also be written to,
 * or read back from, a "conferences" XML element.
 */
package server;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ConferenceListNode extends AbstractEntryStore {

	protected ConferenceListNode(Session session, AbstractChannel dispatcher) {
		super(session, dispatcher);
		
		MemberRemovedFilter filter = new MemberRemovedFilter(this);
		dispatcher.register(ServerRegistry.GET_EVENT, filter);
		
		MemberUpdateFilter ggfilter = new MemberUpdateFilter(this);
		dispatcher.register(ServerRegistry.SET_EVENT, ggfilter);
	}

	@SuppressWarnings("unchecked")
	protected ConferenceChannelEvent createNode(OriginalNumberExtension key) 
	{
		return new ConferenceChannelEvent(this, key);
	}

	@SuppressWarnings("unchecked")
	protected void onVisit(ChangeTracker perScan, Visitor sv) 
	{
		// Dead nodes and payloads the visitor rejects are skipped, and the list holds payloads
		// rather than nodes.
		List conferences = new LinkedList();
		KeyedSet nodes = (KeyedSet) getChildren();
		for (Iterator iter = nodes.iterator(); iter.hasNext();) {
			ConferenceChannelEvent node = (ConferenceChannelEvent) iter.next();
			if (!node.isDead()) {
				if (sv.acceptOriginalNumber((OriginalNumberExtension) node.getPayload())) {
					conferences.add(node.getPayload());
				}
			}
		}
		
		// The snapshot pairs the collected list with the sequence number from takeSnapshot and is
		// added to the per-scan tracker.
		ConferenceListSnapshot state = new ConferenceListSnapshot();
		state.sequence = takeSnapshot();
		state.conferences = conferences;
		perScan.add(state);
	}
	
	public void writeConferences(XmlElement dm) 
	{
		// Unlike onVisit, this loop does not skip dead nodes: every child's current event is
		// written. Each of those events must be a ConferenceConfig, or the cast throws.
		XmlElement conferences = new XmlElement(dm, "conferences");
		KeyedSet conferencesAll = (KeyedSet) this.getChildren();
		for (Iterator it = conferencesAll.iterator(); it.hasNext();) {
			ConferenceChannelEvent confNode = (ConferenceChannelEvent) it.next();
			
			AbstractEvent entry = confNode.getCurrent();
			((ConferenceConfig) entry).writeTo(conferences);
		}
	}
	
	public void readConferences(XmlElement dm) 
	{
		// The element name checks run only with assertions enabled. Each child is read into a new
		// ConferenceConfig and added under the key that config reports.
		assert "conferences".equals(dm.name);
		for (Iterator iter = dm.getChildElements().iterator(); iter.hasNext();) {
			XmlElement conf =(XmlElement) iter.next();
			
			assert "conference".equals(conf.name);
			ConferenceConfig conference = new ConferenceConfig();
			conference.readFrom(conf);
			addEntry(((Keyed) conference).getKey(), conference);
		}
	}

	/**
	 * The key must be an OriginalNumberExtension; any other type makes the cast throw
	 * ClassCastException.
	 */
	protected ChannelEvent createEntry(Object key) 
	{
		return createNode((OriginalNumberExtension) key);
	}
}
