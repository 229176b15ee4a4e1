/*
 * Shortens host names that match the pattern to their four digits, so
 * s1234x.primary.voiphost.example becomes 1234; a name with no match, or with a blank result, is
 * returned unchanged.
 */
package server;

import java.util.regex.Pattern;

public class ServerNameNormalizer
{

  private static final Pattern PATTERN = Pattern.compile
      ("^s(\\d{4})x?\\.(primary|secondary)\\.voiphost\\.example$");

  public static String normalize (final String serverName)
  {
    final String n = PATTERN.matcher (serverName).replaceFirst ("$1");
    return (StringUtils.isBlank (n)) ? serverName : n;
  }

  public static String normalizeServerName (final ServerName serverName)
  {
    return normalize (serverName.serverName);
  }

}
