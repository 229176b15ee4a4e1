/*
 * An IQ result carrying a ResultCode and an optional uri, host and port. The factory methods build
 * the old-client, redirect and server-busy replies, each with lastFlag set. readContent and
 * writeContent map the fields to the attributes result, u, h and p. The serializer is the
 * LoginCompleteAction singleton.
 */
package server;

public class ResultIq extends BaseIq
{
  public ResultCode result;
  public String uri;
  public String host;
  public int port;

  public ResultIq() {}

  public ResultIq(Jid jid, ResultCode result)
  {
    // A port of -1 means no port; writeContent omits p for any port that is not above zero.
    this(jid, result, null, null, -1);
  }

  private ResultIq(Jid jid, ResultCode result, String uri, String host, int port)
  {
    this.toAddress = jid;
    this.result = result;
    this.uri = uri;
    this.host = host;
    this.port = port;
  }

  @Override
  public LoginCompleteAction getAction()
  {
    return LoginCompleteAction.INSTANCE;
  }

  @Override
  protected void readContent(StanzaBase request)
  {
    XmlElement xs = request.connection;
    result = ResultCode.fromId(xs.getAttribute("result"));
    uri = xs.getAttribute("u");
    host = xs.getAttribute("h");
    port = xs.getInt("p");
  }

  @Override
  protected void writeContent(XmlWriter b)
  {
    writeHeader(b);
    super.writeContent(b);
    // result is written unconditionally, so it must be set. The public no-argument constructor
    // leaves it null until readContent fills it.
    b.addAttribute("result", result.getCode());
    // An empty uri or host is left out entirely, not written as an empty attribute.
    if(!StringUtils.isEmpty(uri))
    {
      b.addAttribute("u", uri);
    }
    if(!StringUtils.isEmpty(host))
    {
      b.addAttribute("h", host);
    }
    if(port > 0)
    {
      b.addIntAttribute("p", port);
    }
    b.closeElement();
  }

  public static PacketHandler oldClientResult(Jid jid)
  {
    ResultIq response = new ResultIq(jid, ResultCode.oldClient, "tooOldClient", null, -1);
    response.lastFlag = true;
    return response;
  }

  public static PacketHandler redirectResult(Jid jid, String host, int port)
  {
    ResultIq response = new ResultIq(jid, ResultCode.redirect, null, host, port);
    response.lastFlag = true;
    return response;
  }

  public static AbstractEvent serverBusyResult(Jid jid)
  {
    ResultIq response = new ResultIq(jid, ResultCode.serverBusy);
    response.lastFlag = true;
    return response;
  }

  @Override
  public ObjectSerializer getSerializer()
  {
    return getAction();
  }
}
