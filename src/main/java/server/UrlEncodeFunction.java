/*
 * Script function url-encode that URL-encodes the string form of its first argument as UTF-8.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;

/**
 * Encode a string to a URL-encoded format.
 */
public class UrlEncodeFunction extends AbstractScriptFunction
{
  public String getName ()
  {
    return "url-encode";
  }

  /**
   * Only args[0] is read, so at least one argument is required.
   */
  public Variant applyVarargs (final Variant... args)
  {
    final String text = args[0].asString ();
    String buffer = null;
    try {
      buffer = URLEncoder.encode(text, "UTF-8");

      // Spaces are encoded as "%20" rather than "+".
      buffer = StringUtils.replace (buffer, "+", "%20");
    }
    catch (UnsupportedEncodingException e) {
      // When encoding fails, the error is logged and buffer stays null when it reaches fromString.
      Log.log (Level.SEVERE, "Couldn't encode this string:" + text);
    }
    return Variant.fromString (buffer);
  }

}
