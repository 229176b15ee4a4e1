package server;

import java.util.Map;

/**
 * Reads the session's document attributes into display strings, some of them with HTML markup.
 */
public class HudClientInfo extends ServerTask {
  protected Jid adminJid;
  ChatSession session;

  /**
   * bind must run before any getter, since document is set only there.
   */
  public HudClientInfo() {
  }

  public HudClientInfo(ChatSession session) {
    this.adminJid = session.getJid();
    this.bind(session);
  }

  protected void bind(ChatSession session) {
    this.session = session;
    // Each bind starts from a new empty server element, which the session then fills.
    this.document = new XmlElement(new NamePair("hud:admin:data", "server"));
    this.adminJid = session.getJid();
    session.addAttributes(this.document);
  }

  @Override
  protected void runTask() {
  }

  public Jid getAdminJid() {
    return this.adminJid;
  }

  public String getLastLogin() {
    return this.document.getAttribute("login.last");
  }

  public String getFullLastLogin() {
    return this.document.getAttribute("login.fullLast");
  }

  public String getInHud() {
    return this.document.getAttribute("inHUD");
  }

  public String getIP() {
    return this.document.getAttribute("ip");
  }

  public String getJvmVersion() {
    return this.document.getAttribute("hudClient.jvm");
  }

  public String getLoginCounts() {
    // Example: "3/1". A missing attribute shows as "null".
    return this.document.getAttribute("login.ok") + "/" + this.document.getAttribute("login.error");
  }

  public String getClientVersion() {
    String attribute = this.document.getAttribute("hudClient.version");
    // A missing value gives an HTML placeholder instead of null.
    return attribute == null ? "<i>unknown<i>" : escapeHtml(attribute);
  }

  public String getClientOs() {
    String attribute = this.document.getAttribute("hudClient.os");
    return attribute == null ? "<i>unknown<i>" : escapeHtml(attribute);
  }

  public String getClientEdition() {
    String attribute = this.document.getAttribute("hudClient.edition");
    return attribute == null ? "<i>unknown<i>" : escapeHtml(attribute);
  }

  private static String escapeHtml(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  public String getConnectTimes() {
    return this.document.getAttribute("connect.times");
  }

  public String getPresenceColor() {
    String attribute = this.document.getAttribute("presence");
    // available maps to black, offline to #888888, away to #663333. Anything else, including a
    // missing value, maps to black.
    return "available".equals(attribute) ? "black" : ("offline".equals(attribute) ? "#888888" : ("away".equals(attribute) ? "#663333" : "black"));
  }

  public String getPresenceLabel() {
    String attribute = this.document.getAttribute("presence");
    // Unknown values are returned as they are, and a missing value returns null.
    return "available".equals(attribute) ? "<b style='color:green'>online</b>" : ("offline".equals(attribute) ? "<span style='color:#666666'>offline</span>" : ("away".equals(attribute) ? "<span style='color:#886666'>away</span>" : attribute));
  }

  public void sendAction(String action, Map params) {
    // The action is only submitted to the service, not run here.
    this.getService().submit(new PendingAction(this, action, params));
  }
}
