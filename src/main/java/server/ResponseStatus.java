/*
 * Holds a numeric code and optional text parsed from a response line made of the code, a space and
 * the text.
 */
package server;

public class ResponseStatus extends BaseEntity
{
  private Integer code;
  private String text;

  public ResponseStatus (final Object source)
  {
    super (source);
  }

  public Integer getCode ()
  {
    return this.code;
  }

  public String getText ()
  {
    return this.text;
  }

  public void parse (final String response)
  {
    if (response == null) {
      return;
    }
    // A line with no space, or one that starts with a space, is read entirely as the code; a
    // non-numeric code leaves both fields unset.
    int codeEnd = response.indexOf (' ');
    if (codeEnd <= 0) {
      codeEnd = response.length ();
    }
    try {
      this.code = Integer.valueOf (response.substring (0, codeEnd));
    }
    catch (final NumberFormatException e) {
      return;
    }
    if (response.length () > codeEnd + 3) {
      // The text skips one character after the space and drops the last character, so "200 (OK)"
      // yields code 200 and text OK.
      this.text = response.substring (codeEnd + 2, response.length () - 1);
    }
  }

}
