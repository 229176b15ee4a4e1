package server;

/**
 * Connection details of one client connection (c2s). A HUD login applies the client's version and
 * marks the connection as a registered HUD user.
 */
public class HudUserPolicy extends HudSettings
{
   private boolean registered;

   public HudUserPolicy(ServerName node)
   {
      super(node);
   }

   /**
    * Takes the client version from the login and marks the connection as a HUD user that has
    * logged in.
    */
   public void applyLogin(Delivery login)
   {
      applyVersion(login);
      setHud(true);
      this.registered = true;
   }

   /**
    * True once a HUD login was applied to this connection.
    */
   public boolean isRegistered()
   {
      return registered;
   }
}
