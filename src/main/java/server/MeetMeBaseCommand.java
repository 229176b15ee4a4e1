/*
 * A base for MeetMe conference commands bound to one routing entry, whose room and user numbers go
 * into every command text built here.
 */
package server;

public abstract class MeetMeBaseCommand extends AbstractMessageHandler {
   
   static final String MEETME = "meetme";
   static final String KICK = "kick";
   static final String LOCK = "lock";
   private static final String MEETME_LIST = MEETME + " list";
   static final String MUTE = "mute";
   static final String UNLOCK = "unlock";
   static final String UNMUTE = "unmute";
   
   protected final RoutingEntry context;
   
   public MeetMeBaseCommand(RoutingEntry context) {
      this.context = context;
   }
   
   /**
    * Builds "meetme <param> <room> <user>" and sends it as a command with this object as handler.
    * For example, MUTE with room 100 and user 3 gives "meetme mute 100 3".
    */
   protected void sendMeetMe(EventSink sink, String param) {
      final Buffer buff = BufferFactory.allocateDefault();
      buff.append(MEETME);
      buff.append(" ");
      buff.append(param);
      buff.append(" ");
      buff.append(context.getRoom().getRoomNumber());
      buff.append(" ");
      buff.append(context.getUserNumber());
      sink.sendRequest(new CommandAction(buff.asString()), this);
   }
}
