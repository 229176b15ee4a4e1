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

   public abstract RosterItem addItem(final Jid jid_, final String groups, final String nick, final String subscription);

   public abstract void addJid(final Jid jid);

   public abstract void removeJid(final Jid from);

   public abstract void fillRoster(final Map jids);

   public abstract boolean hasItem(final Jid jid);

   public abstract RosterItem3 getItem(final Jid jid);

   public abstract RosterItem3 findContact(final Jid from);

   public abstract void refresh();

   public abstract void startUp();

   public abstract void onContactChanged(final RosterItem3 item);

   public abstract void setPresence(final Jid jid, final Presence state, final String message, final int priority);

   public abstract boolean isSubscribed(final Jid jid);

   public abstract void applyChange(final ChangeEvent change);

   public abstract RosterItem createItem(final Jid jid, final String nickname, final String groups, final String subscription);

   public abstract void unsubscribe(final Jid from);

   public abstract void subscribe(final Jid from);

   public abstract void refreshServer(final ServerName server);

   public abstract void dropItem(final Jid from);

   public abstract void onProfilesChanged(final PresenceProfiles profiles);

   public abstract boolean isReady();

   public abstract void flush();
}
