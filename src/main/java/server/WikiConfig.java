package server;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Hard-coded wiki help lookup.
 *
 */

public class WikiConfig
{

  final Properties properties = new Properties ();

  /**
   * Any load failure, including a missing wiki.conf, is only logged, which leaves properties empty
   * or partly loaded.
   */
  public WikiConfig (final Host host)
  {
    final File wikiStart = host.getPanel ().resolveFile ("wiki.conf");
    try (FileInputStream in = new FileInputStream (wikiStart)) {
      this.properties.load (in);
    }
    catch (final Exception ex) {
      Log.logException (ex);
    }
  }

  /**
   * Build the help URL for the given topic; the locale is not used.
   *
   */
  public String getHelpUrl (final String topic, final String locale)
  {    
    final StringBuilder reply = new StringBuilder ();
    reply.append ("http://help.voiphost.example/HUD/");
    reply.append (topic);
    return reply.toString ();
  }

}
