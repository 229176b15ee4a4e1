/*
 * Singleton front for the connection registry that finds client connections and acts on them. Each
 * lookup or action builds a filter and, for actions, a visitor, then hands them to the registry
 * obtained when the singleton is built. It keeps no other state.
 */
package server;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Singleton facility for querying ClientConnection objects.
 *
 */

public class EntryRegistry
{
  public static final EntryRegistry INSTANCE = new EntryRegistry ();

  private final ConnectionRegistry dispatcher;

  private EntryRegistry ()
  {
    this.dispatcher = ConnectionRegistry.getInstance ();
  }

  /**
   * Returns whatever the registry's collectAll yields for an IdFilter built on the given jid.
   */
  public Collection fetchEntries (final Jid jid)
  {
    final IdFilter filter = new IdFilter (this, jid);
    return this.dispatcher.collectAll (filter);
  }

  public void handleRemoved (final AbstractEvent entry)
  {
    final RecipientFilter filter = new RecipientFilter (this, entry);
    final ConnectionVisitor visitor = new ConnectionVisitor (this, entry);
    this.dispatcher.dispatch (filter, visitor);
  }

  public void handleServer (final ServerName serverName)
  {
    final ServerNameFilter filter = new ServerNameFilter (this, serverName);
    final DisconnectVisitor visitor = new DisconnectVisitor (this);
    this.dispatcher.dispatch (filter, visitor);
  }

  /**
   * Scans the items the registry returns for the XmppS2cConnection key and collects the
   * HudClientSession of each LoginSession whose client version equals groupName. Other connections
   * and sessions without room state are skipped. groupName must not be null, since equals is
   * called on it.
   */
  public Collection findByName (final String groupName)
  {
    final Collection result = new LinkedList ();
    final Collection in = this.dispatcher.getItems (XmppS2cConnection.loadKeyStore ());
    for (final Iterator i = in.iterator (); i.hasNext ();) {
      final ClientConnection entry = (ClientConnection) i.next ();
      if (entry instanceof LoginSession) {
        final HudClientSession panel = ((LoginSession) entry).getRoomState ();
        if (panel != null) {
          if (groupName.equals (panel.getClientVersion ())) {
            result.add (panel);
          }
        }
      }

    }
    return result;
  }

}
