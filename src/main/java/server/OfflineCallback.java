package server;

/**
 * Runs on the model thread when a client connection of a user ends: the connection leaves the
 * user's account again, the counterpart of LoginSession.onLogin adding it.
 */
class OfflineCallback implements Task
{
   final LoginSession session;

   OfflineCallback(LoginSession session)
   {
      this.session = session;
   }

   @Override
   public void perform()
   {
      session.onLogout();
   }
}
