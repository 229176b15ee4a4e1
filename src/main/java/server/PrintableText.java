package server;

import java.io.PrintStream;

/**
* Placeholder for a block of free text within a stream.
*
*/
class PrintableText implements StreamDumpable
{
  final String text;
  final EventRouter owner;

  PrintableText (final EventRouter owner, final String text)
  {
    this.owner = owner;
    this.text = text;
  }

  /**
   * Prints the text exactly as given, with no line break added; owner is not read here.
   */
  public void dump (PrintStream writer)
  {
    writer.print (this.text);
  }

}
