/*
 * Manager action named DBGet whose body carries the key and family of a DBGetRequest.
 */
package server;

public class DbGetAction extends ActionBase
{

  @Override
  public String getAction ()
  {
    return "DBGet";
  }

  protected void addFields (
      final Buffer paramMap, final DBGetRequest request)
  {
    writeField (paramMap, "key", request.getKey ());
    writeField (paramMap, "family", request.getFamily ());
  }

  /**
   * The action must be a DBGetRequest, or the cast fails.
   */
  protected void writeBody (final Buffer map, final Action action)
  {
    this.addFields (map, (DBGetRequest) action);
  }

}
