/*
 * Manager action named SIPPeers with no body fields; writeBody still requires the action to be a
 * SipPeer.
 */
package server;

public class SipPeersAction extends ActionBase
{

  @Override
  public String getAction ()
  {
    return "SIPPeers";
  }

  protected void addFields (
      final Buffer paramMap, final SipPeer sip)
  {
  }

  protected void writeBody (final Buffer map, final Action action)
  {
    this.addFields (map, (SipPeer) action);
  }

}
