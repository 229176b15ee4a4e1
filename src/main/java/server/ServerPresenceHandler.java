package server;

public class ServerPresenceHandler extends AbstractPresenceHandler {
   
   /**
    * Child element names in the "jabber:server" namespace, read from the presence stanza.
    */
   private static final NamePair SHOW = new NamePair("jabber:server", "show");
   private static final NamePair STATUS = new NamePair("jabber:server", "status");
   private static final NamePair PRIORITY = new NamePair("jabber:server", "priority");

   public ServerPresenceHandler(XmlElement source) {
      super(source);
   }
   
   @Override
   protected void onAvailable(Channel message) {
      final Jid from = getFrom();
      final Presence presence = getPresence();
      final String statusText = getStatusText();
      final int priority = getPriority();
      final HudClientSession hud = findSession(getTo());
      if(hud!= null) {
          hud.userManager.getRoster().setPresence(from, presence, statusText, priority);
      } else {
         Log.logSevere("Can't find user in doEmpty:" + connection);
      }
   }

   @Override
   protected void onSubscribed(Channel message) {
      final HudClientSession user = findSession(getTo().toNormalized());
      if (user != null) {
         RosterContact item = user.userManager.getRoster().getItem(getFrom());
         if(item != null) {
            item.acceptSubscription();
         }
      } else {
         Log.logSevere("Can't find user in doSubscribed:" + connection);
      }
   }

   @Override
   protected void onSubscribe(Channel message) {
      final HudClientSession user = findSession(getTo().toNormalized());
      if (user != null) {
         BaseHandler roster = user.userManager.getRoster();
         final RosterContact item = roster.getItem(getFrom());
         if(item != null) {
            item.requestSubscription();
         } else {
            EntryRegistry.INSTANCE.handleRemoved(new PresenceStanza(
                  PresenceType.subscribe, getFrom().toNormalized(), roster.getRoot().toNormalized()));
         }
      } else {
         Log.logSevere("Can't find user in doSubscribe:" + connection);
      }
   }

   @Override
   protected void onUnsubscribed(Channel message) {
      final HudClientSession user = findSession(getTo().toNormalized());
      if (user != null) {
         RosterContact item = user.userManager.getRoster().getItem(getFrom());
         if(item != null) {
            item.revokeSubscription();
         }
      } else {
         Log.logSevere("Can't find user in doUnsubscribed:" + connection);
      }
   }

   @Override
   protected void onProbe(Channel message) {
      final Jid to = getTo();
      final Jid from = getFrom().toNormalized();
      final HudClientSession user = findSession(to.toNormalized());
      if (user != null) {
         RosterContact item = user.userManager.getRoster().getItem(getFrom());
         if(item != null) {
            item.removeFromRoster(from);
         }
      } else {
         Log.logSevere("Can't find user in doProbe:" + connection);
      }
   }

   @Override
   protected void onError(Channel message) {
      final HudClientSession user = findSession(getTo().toNormalized());
      if (user != null) {
         RosterContact item = user.userManager.getRoster().getItem(getFrom());
         if(item != null) {
            item.handleError();
         }
      } else {
         Log.logSevere("Can't find user in doError:" + connection);
      }
   }

   @Override
   protected void onUnavailable(Channel message) {
      final HudClientSession user = findSession(getTo().toNormalized());
      if (user != null) {
         RosterContact item = user.userManager.getRoster().getItem(getFrom());
         if(item != null) {
            item.addToRoster(getFrom());
         }
      } else {
         Log.logSevere("Can't find user in doUnavailable:" + connection);
      }
   }

   @Override
   protected void onUnsubscribe(Channel message) {
      final HudClientSession user = findSession(getTo().toNormalized());
      if (user != null) {
         RosterContact item = user.userManager.getRoster().getItem(getFrom());
         if(item != null) {
            item.sendUnsubscribe();
         }
      } else {
         Log.logSevere("Can't find user in doUnsubscribe:" + connection);
      }
   }

   @Override
   protected NamePair getClientAddress() {
      return PRIORITY;
   }

   @Override
   protected NamePair getAddress() {
      return SHOW;
   }

   @Override
   protected NamePair getStatusAddress() {
      return STATUS;
   }

}
