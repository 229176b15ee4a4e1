package server;

/**
 * Empty marker class.
 *
 */

public class EmptyMarker
{
}
