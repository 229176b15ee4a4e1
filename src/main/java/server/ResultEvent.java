/*
 * Session event carrying three optional strings, code, text and detail, each set and read on its
 * own and null until set.
 */
package server;

public class ResultEvent extends SessionEvent
{
  private String code;
  private String text;
  private String detail;

  public ResultEvent (final Object source)
  {
    super (source);
  }

  public String getCode ()
  {
    return this.code;
  }

  public String getText ()
  {
    return this.text;
  }

  public String getDetail ()
  {
    return this.detail;
  }

  public void setCode (final String code)
  {
    this.code = code;
  }

  public void setText (final String text)
  {
    this.text = text;
  }

  public void setDetail (final String detail)
  {
    this.detail = detail;
  }

}
