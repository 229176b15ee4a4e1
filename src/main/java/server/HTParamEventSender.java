/*
 * Same send as HTEventSender, except the write carries the given item data and the event's own
 * timeout. A null stream skips it; any exception is logged and the session disconnected.
 */
package server;

class HTParamEventSender implements Runnable {
   final PacketHandler event;
   final ItemHandler data;
   final XmlStreamSession connection;

   HTParamEventSender(XmlStreamSession connection, PacketHandler event, ItemHandler data) {
      this.connection = connection;
      this.event = event;
      this.data = data;
   }

   public void run() {
      try {
         if (connection.stream == null) {
            return;
         }
         event.handle(connection.stream);
         connection.stream.writeWithHandler(event.getTimeout(), data, event.isLast(), event);
      } catch (Exception e) {
         Log.logFailure("HTEvent can be send to" + connection.describeUser(), e);
         connection.disconnect();
      }
   }
}
