package server;

/**
 * Checks a HUD login on the model thread and completes or refuses it.
 */
class LoginCallback implements Task
{
   final LoginSession session;
   final Delivery login;

   LoginCallback(LoginSession session, Delivery login)
   {
      this.session = session;
      this.login = login;
   }

   @Override
   public void perform()
   {
      session.checkLogin(login);
   }
}
