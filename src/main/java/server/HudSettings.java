/*
 * Per-connection client capability record. It holds whether the peer is a HUD or mobile HUD
 * client, its parsed version, its compression request and its start and end timestamps. configure
 * and detectHud set the HUD flags from XML, and setVersion reparses the version string. The int
 * build checks compare only the patch component. Five isAtLeastBuild checks pass any mobile client
 * regardless of version. isAtLeastBuild2165 and isBelowBuild2883 exclude mobile clients, and the
 * AtMost checks and isAtLeastBuild2928 ignore mobile status.
 */
package server;

import java.util.HashSet;

public class HudSettings implements ConnectionInfo
{
   private boolean hud;
   private boolean mobileHud;
   /**
    * Until a version is set, this default is what every build check compares against.
    */
   private Version version = Version.parse("3.0.1984");
   protected Jid owner;
   private static final NamePair HUD_NAMESPACE = new NamePair("urn:com.ixtanex:hud", "hud");
   private String versionString = "3.0.1984";
   private final ServerName node;
   /**
    * -1 marks an unset time; the constructor overwrites startTime with the creation time.
    */
   private long startTime = -1;
   private long endTime = -1;
   private boolean compression;

   protected HudSettings(ServerName node)
   {
      this.node = node;
      startTime = System.currentTimeMillis();
   }

   /**
    * Inclusive at both ends: a patch equal to min or max counts as in range.
    */
   protected boolean isVersionInRange(int min, int max)
   {
      if (version.patch < min)
         return false;

      if (version.patch > max)
         return false;

      return true;
   }

   /**
    * Matches the raw version string exactly, not the parsed version.
    */
   protected boolean hasVersionString(HashSet set)
   {
      return set.contains(versionString);
   }

   protected boolean isVersionAtMost(int build)
   {
      return version.patch <= build;
   }

   protected boolean isVersionAtLeast(int build)
   {
      return version.patch >= build;
   }

   /**
    * Compares whole versions through StringUtils.compare, unlike the int overloads, which look
    * only at the patch.
    */
   protected boolean isVersionAtMost(Version other)
   {
      return StringUtils.compare(version, other) <= 0;
   }

   protected boolean isVersionAtLeast(Version other)
   {
      return StringUtils.compare(version, other) >= 0;
   }

   @Override
   public boolean isHud()
   {
      return hud;
   }


   @Override
   public boolean isMobileHud()
   {
      return mobileHud;
   }

   @Override
   public boolean isUnsupported()
   {
      return false;
   }

   private void setVersion(String versionString)
   {
      // An empty string falls back to the default, and version is always reparsed from the stored
      // string.
      if (StringUtils.isEmpty(versionString))
         this.versionString = "3.0.1984";
      else
         this.versionString = versionString;

      version = Version.parse(this.versionString);
   }

   public String toDisplayString(ServerName name)
   {
      return name.toString();
   }

   @Override
   public final boolean isAtLeastBuild2123()
   {
      return isMobileHud() ? true : isVersionAtLeast(2123);
   }

   @Override
   public boolean isBelowBuild2883()
   {
      // Mobile clients always get false here; others get true only below patch 2883.
      return !isMobileHud() && !isVersionAtLeast(2883);
   }

   @Override
   public boolean isAtLeastBuild2825()
   {
      return isMobileHud() ? true : isVersionAtLeast(2825);
   }

   public void setOwner(Jid owner)
   {
      this.owner = owner;
   }

   @Override
   public ServerName getNode()
   {
      return node;
   }

   @Override
   public ServerName getRootNode()
   {
      return node;
   }

   @Override
   public boolean isSupported()
   {
      return true;
   }

   public boolean isLegacy()
   {
      return false;
   }

   @Override
   public boolean isAtLeastBuild2141()
   {
      return isMobileHud() ? true : isVersionAtLeast(2141);
   }

   public void configure(XmlElement element)
   {
      element.accept(this);

      // Either a hud or an xmlns:h attribute marks a HUD client, and only then is hud-version
      // read. An element carrying only hudMobile therefore keeps its current version.
      if (element.getAttribute("hud") != null || element.getAttribute("xmlns:h") != null)
      {
         setHud(true);
         setVersion(element.getAttribute("hud-version"));
      }

      if (element.getAttribute("hudMobile") != null)
      {
         setHud(true);
         this.mobileHud = true;
      }

      // Runs on every configure call, overwriting any earlier compression setting.
      setCompression(element.getBoolean("hud-compression"));
   }

   protected void setHud(boolean hud)
   {
      this.hud = hud;
   }

   public void applyVersion(Delivery delivery)
   {
      setVersion(delivery.version);

   }

   @Override
   public void detectHud(XmlElement element)
   {
      try
      {
         // Any failure during the search, not just a missing child, clears the HUD flag.
         setHud(element.findChildElement(HUD_NAMESPACE) != null);
      }
      catch (Throwable e)
      {
         setHud(false);
      }
   }

   public void setHudFlag(boolean flag)
   {
      setHud(flag);
   }

   @Override
   public void setEndTime(VersionStamp stamp)
   {
      endTime = stamp.getTimestamp();
   }

   @Override
   public void setStartTime(VersionStamp stamp)
   {
      startTime = stamp.getTimestamp();
   }

   @Override
   public long getEndTime()
   {
      return endTime;
   }

   @Override
   public long getOffset()
   {
      // Reports the start timestamp itself, not a difference between two times.
      return startTime;
   }

   @Override
   public boolean isAtLeastBuild2165()
   {
      return !isMobileHud() && isVersionAtLeast(2165);
   }

   @Override
   public boolean isDisabledFeature()
   {
      return false;
   }

   @Override
   public final boolean isCompressionEnabled()
   {
      // Needs both the client's compression request and, for non-mobile clients, patch 2177 or
      // later. For example, a desktop client at patch 2176 with compression set gets false.
      return compression && (isMobileHud() ? true : isVersionAtLeast(2177));
   }

   private void setCompression(boolean compression)
   {
      this.compression = compression;
   }

   @Override
   public boolean isAtLeastBuild2174()
   {
      return isMobileHud() ? true : isVersionAtLeast(2174);
   }

   @Override
   public boolean isAtLeastBuild2272()
   {
      return isMobileHud() ? true : isVersionAtLeast(2272);
   }

   @Override
   public boolean isAtMostBuild2870()
   {
      return isVersionAtMost(2870);
   }

   @Override
   public boolean isAtMostBuild2929()
   {
      return isVersionAtMost(2929);
   }

   @Override
   public boolean isAtLeastBuild2928()
   {
      return isVersionAtLeast(2928);
   }
}
