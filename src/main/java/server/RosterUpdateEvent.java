package server;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Delta event carrying roster groups and items.
 */
public class RosterUpdateEvent extends AbstractEvent {
  /**
   * HashSets collapse equal entries and give no defined write order.
   */
  public final Set groups = new HashSet();
  public final Set items = new HashSet();


  @Override
  public RosterSerializer getSerializer() {
    return RosterSerializer.INSTANCE;
  }

  private static final NamePair GROUP_QNAME = new NamePair("urn:com.ixtanex:hud", "group");
  private static final NamePair ITEM_QNAME = new NamePair("urn:com.ixtanex:hud", "item");

  public boolean full;

  public VersionStamp rosterStamp;

  @Override
  public boolean isDelta() {
    return true;
  }

  @Override
  protected void readContent(StanzaBase t) {
    this.readFromStream(t);
  }


  @Override
  public void readFromStream(StanzaBase t) {
    this.readAddresses(t);
    // Reads addresses, then the timestamp and full flag.
    rosterStamp = t.connection.getDate("timestamp");
    full = t.connection.getBoolean("full");
    final Iterator contents = t.connection.iterator();
    while (contents.hasNext()) {
      final Object next = contents.next();
      // Only children with the group or item qualified name are read; everything else is skipped.
      if (next instanceof XmlElement) {
        XmlElement dm = (XmlElement) next;
        if (GROUP_QNAME.equals(dm.getQName())) {
          readGroup(dm);
        } else if (ITEM_QNAME.equals(dm.getQName())) {
          readItem(dm);
        }
      }
    }
  }

  private void readItem(XmlElement dm) {
    HudRosterItem it = new HudRosterItem(dm);
    items.add(it);
  }

  private void readGroup(XmlElement dm) {
    RosterGroup gX = new RosterGroup(dm);
    groups.add(gX);
  }


  @Override
  protected void writeContent(XmlWriter l) {
    writeAll(l);
  }

  @Override
  protected void writeBuffered(XmlWriter l) {
    writeAll(l);
  }


  /**
   * The order matters. The header opens the element without addresses, the attributes must precede
   * closeStartTag, then groups, then items, then the footer.
   */
  private void writeAll(XmlWriter l) {
    writeHeader(l);
    l.attribute("full", full).attribute("timestamp", rosterStamp);
    l.closeStartTag();
    for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
      RosterGroup ns = (RosterGroup) iterator.next();
      // Only compact sessions omit skippable groups.
      if (l.getSession().isHud()) {
        if (isSkippable(ns)) {
          continue;
        }

      }
      ns.writeXml(l);
    }
    for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
      HudRosterItem it = (HudRosterItem) iterator.next();
      it.writeTo(l);
    }
    writeFooter(l);
  }

  /**
   * A group is skippable only if it is not a user group, its action is null or 4, and it has no
   * jids. Example: a group with action 3 and no jids is kept.
   */
  private boolean isSkippable(RosterGroup ns) {
    if (ns.user) {
      return false;
    }
    if (ns.action != null && !ns.action.equals(4)) {
      return false;
    }
    if (ns.jids == null) {
      return true;
    }
    if (ns.jids.size() == 0) {
      return true;
    }
    return false;
  }

  public void addGroup(String name) {
    RosterGroup group = new RosterGroup(name);
    // Action 3 means isSkippable never drops groups added here.
    group.action = 3;
    groups.add(group);
  }

  public void addItem(Jid jid) {
    HudRosterItem ks = new HudRosterItem(jid);
    items.add(ks);
  }
}
