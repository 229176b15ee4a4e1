/*
 * Timestamped event whose result type is always the shared incorrect-credentials settings event
 * type, created once when the class loads.
 */
package server;

/**
 * Marker for incorrect-credential.
 *
 */

public class SettingsCredentialsFailedEvent extends TimestampedEvent
{

  public static final EventType ERROR_TYPE = EventType.forName
      ("server-settings-failed_incorrect-credentials");

  public SettingsCredentialsFailedEvent (final Object source)
  {
    super (source);
  }

  @Override
  public EventType createResult ()
  {
    return ERROR_TYPE;
  }

}
