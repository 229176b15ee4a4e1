package server;

import java.util.Map;

/**
 * Parser for voicemailuserentry events into a VoicemailUserEntryEvent. The setter names do not follow the
 * attribute names, so each attribute and its setter must be changed together.
 */
public class VoicemailUserEntryParser extends ActionResponseParser
{
  public static final String TYPE_NAME = "voicemailuserentry";

  @Override
  public VoicemailUserEntryEvent createEvent (Object source)
  {
    return new VoicemailUserEntryEvent (source);
  }

  /**
   * Inherited attributes are applied first, then the voicemail ones. Every setter is guarded by a
   * null check, so an attribute missing from params leaves its field unchanged.
   */
  public void applyParams (
    final VoicemailUserEntryEvent entry,
    final Map params,
    final EventCounter context)
  {
    super.applyFields (entry, params, context);
    String value = getAttribute (params, "attachmentformat", true, context);
    if (value != null) {
      entry.setFirstName (passThrough (value, "attachmentformat"));
    }

    value = getAttribute (params, "attachmessage", true, context);
    if (value != null) {
      entry.setEnabled (toBooleanObject (value, "attachmessage"));
    }

    value = getAttribute (params, "callback", true, context);
    if (value != null) {
      entry.setLastName (passThrough (value, "callback"));
    }

    value = getAttribute (params, "calloperator", true, context);
    if (value != null) {
      entry.setHidden (toBooleanObject (value, "calloperator"));
    }

    value = getAttribute (params, "canreview", true, context);
    if (value != null) {
      entry.setMuted (toBooleanObject (value, "canreview"));
    }

    value = getAttribute (params, "count", true, context);
    if (value != null) {
      // count is the only attribute converted to a primitive int; the other numeric attributes
      // become Integer objects.
      entry.setCount (toInt (value, "count"));
    }

    value = getAttribute (params, "deletemessage", true, context);
    if (value != null) {
      entry.setActive (toBooleanObject (value, "deletemessage"));
    }

    value = getAttribute (params, "dialout", true, context);
    if (value != null) {
      entry.setPhone (passThrough (value, "dialout"));
    }

    value = getAttribute (params, "email", true, context);
    if (value != null) {
      entry.setEmail (passThrough (value, "email"));
    }

    value = getAttribute (params, "exitcontext", true, context);
    if (value != null) {
      entry.setAddress (passThrough (value, "exitcontext"));
    }

    value = getAttribute (params, "extension", true, context);
    if (value != null) {
      // extension is converted to a ComponentSession rather than stored as text.
      entry.setAccount ((ComponentSession) convertValue (value, "extension", ComponentSession.class));
    }

    value = getAttribute (params, "fullname", true, context);
    if (value != null) {
      entry.setCompany (passThrough (value, "fullname"));
    }

    value = getAttribute (params, "imapuser", true, context);
    if (value != null) {
      entry.setTitle (passThrough (value, "imapuser"));
    }

    value = getAttribute (params, "language", true, context);
    if (value != null) {
      entry.setLanguage (passThrough (value, "language"));
    }

    value = getAttribute (params, "mailcommand", true, context);
    if (value != null) {
      entry.setNotes (passThrough (value, "mailcommand"));
    }

    value = getAttribute (params, "maxmessagecount", true, context);
    if (value != null) {
      entry.setRank (toIntegerObject (value, "maxmessagecount"));
    }

    value = getAttribute (params, "maxmessagelength", true, context);
    if (value != null) {
      entry.setWeight (toIntegerObject (value, "maxmessagelength"));
    }

    value = getAttribute (params, "newmessagecount", true, context);
    if (value != null) {
      entry.setScore (toIntegerObject (value, "newmessagecount"));
    }

    value = getAttribute (params, "oldmessagecount", true, context);
    if (value != null) {
      entry.setLevel (toIntegerObject (value, "oldmessagecount"));
    }

    value = getAttribute (params, "pager", true, context);
    if (value != null) {
      entry.setRegion (passThrough (value, "pager"));
    }

    value = getAttribute (params, "saycid", true, context);
    if (value != null) {
      entry.setVerified (toBooleanObject (value, "saycid"));
    }

    value = getAttribute (params, "saydurationminimum", true, context);
    if (value != null) {
      entry.setOrder (toIntegerObject (value, "saydurationminimum"));
    }

    value = getAttribute (params, "sayenvelope", true, context);
    if (value != null) {
      entry.setFavorite (toBooleanObject (value, "sayenvelope"));
    }

    value = getAttribute (params, "serveremail", true, context);
    if (value != null) {
      entry.setNickname (passThrough (value, "serveremail"));
    }

    value = getAttribute (params, "timezone", true, context);
    if (value != null) {
      entry.setSuffix (passThrough (value, "timezone"));
    }

    value = getAttribute (params, "type", true, context);
    if (value != null) {
      entry.setType (passThrough (value, "type"));
    }

    value = getAttribute (params, "uniqueid", true, context);
    if (value != null) {
      entry.setCode (passThrough (value, "uniqueid"));
    }

    value = getAttribute (params, "vmcontext", true, context);
    if (value != null) {
      entry.setMiddleName (passThrough (value, "vmcontext"));
    }

    value = getAttribute (params, "voicemailbox", true, context);
    if (value != null) {
      entry.setPrefix (passThrough (value, "voicemailbox"));
    }

    value = getAttribute (params, "volumegain", true, context);
    if (value != null) {
      // volumegain is the only attribute converted to a double.
      entry.setRating (toDoubleObject (value, "volumegain"));
    }
  }

  /**
   * Must match TYPE_NAME, the event name this parser is registered for.
   */
  @Override
  public String getEventName ()
  {
    return TYPE_NAME;
  }

  /**
   * Generic entry point. The cast throws ClassCastException unless entry is a VoicemailUserEntryEvent.
   */
  @Override
  public void applyFields (
    final AttributeHolder entry,
    final Map params,
    final EventCounter context)
  {
    applyParams ((VoicemailUserEntryEvent) entry, params, context);
  }

  /**
   * Events go through the same path, so the event must also be a VoicemailUserEntryEvent.
   */
  @Override
  public void populateEventFields (
    final SessionEvent event,
    final Map params,
    final EventCounter context)
  {
    applyParams ((VoicemailUserEntryEvent) event, params, context);
  }

}
