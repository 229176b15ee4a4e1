/*
 * Sends one packet event on a session's stream: the event first handles the stream, then is
 * written with timeout 0 and no item data. A null stream skips the send; any exception is logged
 * and disconnects the session.
 */
package server;

class HTEventSender implements Runnable {
   final PacketHandler event;
   final XmlStreamSession connection;

   HTEventSender(XmlStreamSession connection, PacketHandler event) {
      this.connection = connection;
      this.event = event;
   }

   public void run() {
      try {
         if (connection.stream == null) {
            return;
         }
         event.handle(connection.stream);
         connection.stream.writeWithHandler(0, null, event.isLast(), event);
      } catch (Exception e) {
         Log.logFailure("HTEvent can be send to" + connection.describeUser(), e);
         connection.disconnect();
      }
   }
}
