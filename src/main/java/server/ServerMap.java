package server;

import java.util.HashMap;

/**
 * Raw HashMap subtype: keys and values are unchecked Objects, so callers cast.
 */
public class ServerMap extends HashMap
{
}
