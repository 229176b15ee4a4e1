/*
 * Unchecked exception whose message is built with String.format from a format and its arguments,
 * keeping the cause.
 */
package server;

/**
 * Runtime exception with a formatted message
 *
 */

public class FormattedException extends RuntimeException
{

  private static final long serialVersionUID = 1L;

  protected FormattedException (final Throwable ex, final String format, final Object... args)
  {
    // A null format becomes an empty string, so construction reaches the assertion instead of
    // failing inside format.
    super (String.format ((format != null) ? format : "", args), ex);
    assert format != null;
  }

}
