/*
 * Adds only a protected constructor that passes the server name to HudSettings.
 */
package server;

public class ServerHandlerBase extends HudSettings {
   protected ServerHandlerBase(ServerName name) {
      super(name);
   }
}
