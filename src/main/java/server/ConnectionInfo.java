package server;

/**
 * What one client connection understands: whether it is a HUD client (and a mobile one), which
 * client build it runs (the build checks gate wire-format choices), the server node it is
 * connected to, and its start and end times. HudSettings implements it per connection;
 * DEFAULT is the stub used where XML is written or read outside an XMPP session.
 */
public interface ConnectionInfo
{
   ConnectionInfo DEFAULT = new XmlStubStanza();

   boolean isHud();

   boolean isMobileHud();

   boolean isUnsupported();

   boolean isAtLeastBuild2123();

   boolean isBelowBuild2883();

   boolean isAtLeastBuild2825();

   ServerName getNode();

   ServerName getRootNode();

   boolean isSupported();

   boolean isAtLeastBuild2141();

   void detectHud(XmlElement element);

   void setEndTime(VersionStamp stamp);

   void setStartTime(VersionStamp stamp);

   long getEndTime();

   /**
    * The start time, -1 until set.
    */
   long getOffset();

   boolean isAtLeastBuild2165();

   boolean isDisabledFeature();

   boolean isCompressionEnabled();

   boolean isAtLeastBuild2174();

   boolean isAtLeastBuild2272();

   boolean isAtMostBuild2870();

   boolean isAtMostBuild2929();

   boolean isAtLeastBuild2928();
}
