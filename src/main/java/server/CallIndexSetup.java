/*
 * Once the session is ready, builds an empty "callIndex" element in the "hud:admin:data" namespace
 * as root and passes it to the registry's forgetDialplan.
 */
package server;

public class CallIndexSetup extends ConnectionBase
{
    @Override
    protected void onSessionReady(ServerSession session)
    {
        root = new XmlElement(new NamePair("hud:admin:data", "callIndex"));
        session.getManager().getRegistry().forgetDialplan(root);
    }
}
