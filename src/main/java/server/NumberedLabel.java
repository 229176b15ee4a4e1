package server;

/**
 * An annotation pairing a number with a label. With no retention declared, it is not visible to
 * runtime reflection.
 */
public @interface NumberedLabel
{
  int number();

  String label();
}
