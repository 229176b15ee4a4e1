package server;

/**
 * Declares a type binding for a class.
 *
 */
public @interface ClassBinding
{
  /**
   * No retention is declared, so the default CLASS retention applies and the binding cannot be
   * read by reflection at run time.
   */
  Class value ();

}
