package server;

/**
* Abstracts a process that creates a numeric score for a {@link Variant score}.
*
*/
public interface Weigher
{
  /**
   * Named weights for none, half and full, as 0.0, 0.5 and 1.0.
   */
  float NONE = 0.0f;
  float HALF = 0.5f;
  float FULL = 1.0f;

  float weightOf (String name);

  float weigh (String name);

  float weigh (Variant score);

}
