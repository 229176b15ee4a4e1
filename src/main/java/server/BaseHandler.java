package server;

import java.util.Map;

/**
 * Abstract roster handler bound to a session. It declares the roster, subscription and presence
 * operations and implements none of them, so every concrete handler must supply all of them.
 */
public abstract class BaseHandler extends SceneNode {
   protected BaseHandler(final Session session) {
      super(session);
   }

   public abstract ServerConnectionHolder getAccount();

   /**
    * Narrows the inherited root to a Jid.
    */
   @Override
   public abstract Jid getRoot();

   public abstract RosterItem updateContact(final Jid jid_, final String name, final String subscription, final String group);

   public abstract void setSubscriptionBoth(final Jid jid);

   public abstract void setSubscriptionTo(final Jid from);

   public abstract void fillRoster(final Map jids);

   public abstract boolean removeContact(final Jid jid);

   public abstract RosterContact getItem(final Jid jid);

   public abstract RosterContact findContact(final Jid from);

   public abstract void resetGroups();

   public abstract void pushAll();

   public abstract void onContactChanged(final RosterContact item);

   public abstract void setPresence(final Jid jid, final Presence state, final String message, final int priority);

   public abstract boolean isIgnored(final Jid jid);

   public abstract void handleAction(final ActionRequest change);

   public abstract RosterItem tryUpdateContact(final Jid jid, final String name, final String subscription, final String group);

   public abstract void refreshContact(final Jid from);

   public abstract void onContactOffline(final Jid from);

   public abstract void refreshServer(final ServerName server);

   public abstract void ensureContact(final Jid from);

   public abstract void onProfilesChanged(final PresenceProfiles profiles);

   public abstract boolean isExternal();

   public abstract void probeAll();

   /**
    * On session start the owner's presence goes out to every contact.
    */
   public void startUp() {
      pushAll();
   }

   /**
    * After a full sync every contact is probed, so their presences reach the synced client.
    */
   public void flush() {
      probeAll();
   }

   /**
    * Marks the roster changed for the next sync.
    */
   protected void notifyChanged() {
      register();
   }

   /**
    * The account's own HUD session.
    */
   public HudClientSession getChatSession() {
      return getAccount().getUserSession();
   }
}
