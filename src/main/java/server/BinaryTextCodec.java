package server;

/**
 * Utility methods for dealing with binary data stored as
 * text.
 *
 */
public interface BinaryTextCodec
{
    /**
     * Interface fields are implicitly public, static and final, so these two instances are shared.
     */
    static final BinaryTextCodec DEFAULT = new HexEncoder();

    static final BinaryTextCodec ALTERNATE = new Base64Encoder();

    
    /**
     * Encodes the specified byte array as a string.
     */
    String encode(byte[] source);

    /**
     * Decodes the specified text and returns the binary result
     * as a byte array.
     */
    byte[] decode(String source);
}
