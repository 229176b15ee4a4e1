/*
 * An OriginateResponse whose response is set to "Failure" on construction.
 */
package server;

public class FailedOriginateResponse extends OriginateResponse {
  public FailedOriginateResponse(Object source) {
    super(source);
    setResponse("Failure");
  }
}
