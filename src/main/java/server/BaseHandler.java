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

   public abstract ServerConnectionHolder getHolder();

   /**
    * Narrows the inherited root to a JabberId.
    */
   @Override
   public abstract JabberId getRoot();

   public abstract RosterItem addItem(final JabberId jid_, final String groups, final String nick, final String subscription);

   public abstract void addJid(final JabberId jid);

   public abstract void removeJid(final JabberId from);

   public abstract void updateAll(final Map jids);

   public abstract boolean hasItem(final JabberId jid);

   public abstract RosterItem3 getItem(final JabberId jid);

   public abstract RosterItem3 findItem(final JabberId from);

   public abstract void refresh();

   public abstract void startUp();

   public abstract void storeItem(final RosterItem3 item);

   public abstract void setPresence(final JabberId jid, final PresenceState state, final String message, final int priority);

   public abstract boolean isSubscribed(final JabberId jid);

   public abstract void applyChange(final ChangeEvent change);

   public abstract RosterItem createItem(final JabberId jid, final String nickname, final String groups, final String subscription);

   public abstract void unsubscribe(final JabberId from);

   public abstract void subscribe(final JabberId from);

   public abstract void removeServer(final ServerRef server);

   public abstract void dropItem(final JabberId from);

   public abstract void setProfiles(final PresenceProfiles profiles);

   public abstract boolean isReady();

   public abstract void flush();
}
