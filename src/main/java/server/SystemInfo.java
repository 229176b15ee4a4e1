/*
 * Holds process-wide flags and answers questions about the running platform, reading the os.name
 * system property on each call. Windows matches any name containing "Windows", while Linux and Mac
 * need an exact name. Version strings depend on the static devBuild flag, and START_TIME records
 * when the class was initialized.
 */
package server;

public class SystemInfo {

   /**
    * When true, getVersion returns DEV_VERSION instead of VERSION. It is a mutable public static
    * and is read at call time.
    */
   public static boolean devBuild = false;

   public static final SystemInfo INSTANCE = new SystemInfo();
   private static boolean testMode = false;
   public static final String LINE_SEPARATOR = System.getProperty("line.separator");
   public static final String LINUX = "Linux";
   public static final String MAC_OS_X = "Mac OS X";
   public static final String WINDOWS_VISTA = "Windows Vista";
   public static final String WINDOWS = "Windows";
   public static final boolean ENABLED = true;
   public static boolean debug = false;
   public static boolean trace = false;
   
   protected SystemInfo() {}

   /**
    * A wildcard matches any platform. A platform that is none of the three returns false, or fails
    * the assertion when assertions are enabled.
    */
   public boolean isOnPlatform(Variant platform) {
      assert platform != null;
      if (platform.isWildcard()) {
         return true;
      }
      if (Constants.WINDOWS_PLATFORM.sameAs(platform)) {
         return isWindows();
      } else if (Constants.MAC_PLATFORM.sameAs(platform)) {
         return isMacOs();
      } else if (Constants.LINUX_PLATFORM.sameAs(platform)) {
         return isLinux();
      } else {
         assert false : "unknown platform " + platform;
      }
      return false;
   }

   private String getOsName() {
      return System.getProperty("os.name");
   }

   public String getOsFamily() {
      String system = System.getProperty("os.name");
      // For example, "Windows 10" becomes "Windows"; any other name is returned unchanged.
      if (system.contains(WINDOWS)) {
         return WINDOWS;
      }
      return system;
   }

   public final boolean isTestMode() {
      return testMode;
   }

   public boolean isDefaultPlatform() {
      return true;
   }

   public boolean isLinux() {
      return StringUtils.equals(getOsName(), LINUX);
   }

   public final boolean isMacOs() {
      return StringUtils.equals(getOsName(), MAC_OS_X);
   }

   public boolean isWindowsVista() {
      // An exact match, so only the name "Windows Vista" itself passes.
      return StringUtils.equals(getOsName(), WINDOWS_VISTA);
   }

   public boolean isWindows() {
      // Goes through getOsFamily, so "Windows Vista" also counts as Windows.
      return StringUtils.equals(getOsFamily(), WINDOWS);
   }

   public void setTestMode(boolean on) {
      // Test mode can be set only while it is off; a second call while it is on fails the
      // assertion when assertions are enabled.
      assert !testMode;
      testMode = on;
   }
   
   public String normalizeNewlines(String in) {
      // On Windows, line breaks are rewritten through StringUtils.replaceLineBreaks with "\r\n" as
      // the replacement; elsewhere the input comes back unchanged.
      if (isWindows()) {
         return StringUtils.replaceLineBreaks(in, '\r', '\n', "\r\n");
      } else {
         return in;
      }
   }

   public String getJavaVersion() {
      try {
         return "Java version " + System.getProperty("java.version");
      } catch (Throwable t) {
         Log.logError("Cannot determine java version", t);
         return "unknown";
      }
   }

   private static final String VERSION = "3.0.003012";
   private static final String MAJOR_VERSION = "3.0";
   private static final String DEV_VERSION = "3.0.112233";

   public static String getVersion() {
      return SystemInfo.devBuild ? DEV_VERSION : VERSION;
   }

   public static String getMajorVersion() {
      return MAJOR_VERSION;
   }
   
   /**
    * Milliseconds since the epoch, taken when the class initializes.
    */
   public static final long START_TIME = System.currentTimeMillis();
}
