/*
 * Singleton filter passing only channels whose isOnline is true; an object of another type fails
 * the cast in filter.
 */
package server;

public class OnlineFilter implements ObjectFilter {
  public static final OnlineFilter INSTANCE = new OnlineFilter();

  private OnlineFilter() {
  }

  public boolean accepts(AsteriskChannel v) {
    return v.isOnline();
  }

  @Override
  public boolean filter(Object object) {
    return accepts((AsteriskChannel) object);
  }

}
