/*
 * Watches the main config file and parses it with PhoneMapParser. The resulting map is posted,
 * wrapped in a MapWrapper, to the current server session.
 */
package server;

import java.io.File;
import java.util.Map;

/**
 * Loads the ip phones configuration file.
 */
public class IpPhonesLoader extends ConfigFileMonitor
{

   public IpPhonesLoader()
   {
      super("ip phones");
   }

   @Override
   public void initialize()
   {
      ActivityTracker.INSTANCE.track(this);
   }

   @Override
   protected File getFile()
   {
      return ConfigManager.instance.getConfigFile();
   }

   @Override
   protected boolean parse(File file)
   {
      Map parsed = null;

      try
      {
         parsed = new PhoneMapParser().parseFile(file);
         ServerSession.current().post(new MapWrapper(this, parsed));
         return true;
      }
      catch (Throwable t)
      {
         reportError("couldn't parse " + file.getAbsolutePath(), t);
         return false;
      }
      finally
      {
         // Untracks on success and failure alike, pairing with the track call made in initialize.
         ActivityTracker.INSTANCE.untrack(this);
      }
   }
}
