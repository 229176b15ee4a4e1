package server;

/**
 * Model-thread task posted when a login completes: sends the client the web panel configuration,
 * the base address of this server's web application.
 */
class WebPanelCallback implements Task
{
   final LoginSession session;

   WebPanelCallback(LoginSession session)
   {
      this.session = session;
   }

   @Override
   public void perform()
   {
      session.sendWebPanel();
   }
}
