package server;

/**
 * Converts one object to another. Both input and result are untyped.
 */
public interface Converter2
{
    Object convert(Object object);
}
