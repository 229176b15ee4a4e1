package server;

/**
 * Converts one object to another. Both input and result are untyped.
 */
public interface ObjectConverter
{
    Object convert(Object object);
}
