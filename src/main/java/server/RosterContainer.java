/*
 * Holds a keyed set of chat sessions for one channel and reports them outward. The constructor
 * registers subscription, message, presence and group handlers on the channel; handlePush creates
 * or fetches the sender's session and applies the packet, and group events reach sessions on the
 * matching server. A second index maps each session's extension info to the session, kept current
 * around every store and removal.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class RosterContainer extends AbstractEntryStore {
  protected VersionStamp stamp = new VersionStamp(0);

  /**
   * Kept in step with the entry store by addItem and removeContact, which drop the old key before
   * the parent call and add the new key after it.
   */
  private final Map keyIndex = new HashMap();

  protected RosterContainer(Session ownSession, AbstractChannel channel) {
    super(ownSession, channel);
    channel.register(ServerRegistry.SUBSCRIPTION, new SubscriptionFilter(this));
    channel.register(ServerRegistry.MESSAGE, new ContactRemovalFilter(this));
    channel.register(ServerRegistry.PRESENCE, new PresenceListener(this));
    channel.register(ServerRegistry.GROUPS, new GroupConfigListener(this));
  }

  protected boolean routeMessage(GroupConfig event) {
    for (ChatSession session : (KeyedSet<?, ChatSession>) getChildren()) {
      ServerComponent comp = session.getServer();
      assert comp != null;
      // Only sessions whose server root equals the event's server receive it; the method reports
      // the event handled either way.
      if (event.server.equals(comp.getRoot())) {
        session.onEvent(event);
      }
    }
    return true;
  }

  @Override
  protected void register() {
    super.register();
  }

  protected boolean handlePush(PresencePacket message) {
    ChatSession session = (ChatSession) getOrCreateEntry(message.fromAddress);
    session.applyEvent(message);
    return true;
  }

  protected abstract ChatSession createItem(Jid id);

  @Override
  public void onEvent(StubDP q) {
    super.onEvent(q);

    // Sized for every child, but dead sessions are skipped, so it ends up holding only the user
    // parts of live sessions' ids.
    final ArrayList result = new ArrayList(((KeyedSet) getChildren()).size());
    for (ChatSession child : (KeyedSet<?, ChatSession>) getChildren()) {
      if (!child.isDead()) {
        result.add(((Jid) child.getKey()).user);
      }
    }
    ServerStatus ul = new ServerStatus();

    AbstractChannel obtainChannel = getChannel();
    ul.fromAddress = obtainChannel.getDescriptor();
    ul.server = obtainChannel.getRoot();
    ul.logins = result;
    q.add(ul);
  }

  @Override
  protected void onVisit(ChangeTracker ct, Visitor newInfo) {
    PresenceRoster pi = new PresenceRoster(getChannel().getRoot());
    pi.fromAddress = getChannel().getDescriptor();
    final ArrayList users = new ArrayList(((KeyedSet) getChildren()).size());
    for (ChatSession child : ((KeyedSet<?, ChatSession>) getChildren())) {
      if (!child.isDead()) {
        pi.addPresence((Jid) (child.getKey()), child.getPresence());
        String name = ((Jid) (child.getKey())).user;
        users.add(name);
      }
    }
    ServerStatus ul = new ServerStatus();

    AbstractChannel obtainChannel = getChannel();
    ul.fromAddress = obtainChannel.getDescriptor();
    ul.server = obtainChannel.getRoot();
    ul.logins = users;
    ul.loginsStamp = stamp;
    ct.add(pi);
    // Presence is added on every visit, but the login list only when the tracker's fresh stamp for
    // this server's list key differs from this container's stamp.
    if (!ct.newTimestamp("SERVER:LIST:" + getChannel().getRoot()).equalsStamp(stamp)) ct.add(ul);
  }

  public ChatSession getItem(Jid to) {
    return (ChatSession) findEntry(to);
  }

  public Collection getItems() {
    return getChildren();
  }

  public ChatSession getItemById(ServerExtension key) {
    return (ChatSession) keyIndex.get(key);
  }

  public boolean addItem(Jid key, User store) {
    {
      ChatSession child = (ChatSession) findEntry(key);
      // Removing the old key first keeps an outdated extension key from still pointing at this
      // session if the stored value changes it.
      if (child != null) {
        ServerExtension oldKey = child.getExtensionInfo();
        if (oldKey != null) {
          keyIndex.remove(oldKey);
        }
      }
    }
    boolean b = super.store(key, store);
    {
      // The entry is looked up again after storing; its current extension info, if any, becomes
      // the index key.
      ChatSession newChild = (ChatSession) findEntry(key);
      ServerExtension newKey = newChild.getExtensionInfo();
      if (newKey != null) {
        keyIndex.put(newKey, newChild);
      }
    }
    return b;
  }

  public boolean removeContact(Jid to) {
    {
      ChatSession child = (ChatSession) findEntry(to);
      if (child != null) {
        ServerExtension oldKey = child.getExtensionInfo();
        if (oldKey != null) {
          keyIndex.remove(oldKey);
        }
      }
    }
    return super.disableEntry(to);
  }

  /**
   * Overridden so removals through the generic store path also update the extension index.
   */
  @Override
  public boolean disableEntry(Object key) {
    return removeContact((Jid) key);
  }

  @Override
  protected ChannelEvent createEntry(Object key) {
    return createItem((Jid) key);
  }

  /**
   * Routes the generic store path through addItem so the extension index stays current.
   */
  @Override
  public boolean store(Object key, AbstractEvent store) {
    return addItem((Jid) key, (User) store);
  }
}
