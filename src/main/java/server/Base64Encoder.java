package server;

import java.io.ByteArrayOutputStream;

public class Base64Encoder implements BinaryTextCodec {
    private static final String ALPHABET = 
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    
    @Override
    public String encode(byte[] buffer) {
		Buffer newBuffer = BufferFactory.allocateDefault();

        // Null is treated as empty and encodes to an empty string.
        if (buffer == null) {
            buffer = new byte[0];
        }
        
        // Whole three-byte groups first, then a one- or two-byte tail. Five bytes give mod 2 and
        // size 3, producing 4 + 3 characters plus one '='.
        int mod = buffer.length % 3;
        int size = buffer.length - mod;
        int i = 0;
        
        while (i < size) {
            // Packs three bytes into 24 bits and emits four 6-bit indexes: 0x4D 0x61 0x6E gives
            // 0x4D616E, indexes 19, 22, 5, 46, "TWFu".
            int iByte = ((buffer[i++] & 0xFF) << 16) | ((buffer[i++] & 0xFF) << 8)
                      | (buffer[i++] & 0xFF);
            newBuffer.append(Base64Encoder.ALPHABET.charAt((iByte >>> 18) & 0x3F));
            newBuffer.append(Base64Encoder.ALPHABET.charAt((iByte >>> 12) & 0x3F));
            newBuffer.append(Base64Encoder.ALPHABET.charAt((iByte >>> 6) & 0x3F));
            newBuffer.append(Base64Encoder.ALPHABET.charAt(iByte & 0x3F));
        }
        
        switch (mod) {
            case 1:
                // One leftover byte yields two characters and "==".
                i = (buffer[size] & 0xFF) << 16;
                newBuffer.append(Base64Encoder.ALPHABET.charAt((i >>> 18) & 0x3F));
                newBuffer.append(Base64Encoder.ALPHABET.charAt((i >>> 12) & 0x3F));
                newBuffer.append('=');
                newBuffer.append('=');
                break;
            case 2:
                // Two leftover bytes yield three characters and one '='.
                i = ((buffer[size] & 0xFF) << 16) | ((buffer[size + 1] & 0xFF) << 8);
                newBuffer.append(Base64Encoder.ALPHABET.charAt((i >>> 18) & 0x3F));
                newBuffer.append(Base64Encoder.ALPHABET.charAt((i >>> 12) & 0x3F));
                newBuffer.append(Base64Encoder.ALPHABET.charAt((i >>> 6) & 0x3F));
                newBuffer.append('=');
                break;
        }

        return newBuffer.toText();
    }

    @Override
    public byte[] decode(String s) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        char c = 0;
    
        if (s == null) {
            s = "";
        }
    
        int accum = 0;
        int count = 0;
        int pad = 0;
        try {
            for (int i = 0; i < s.length(); i++) {
                c = s.charAt(i);
                // Whitespace is skipped anywhere in the input.
                if (!Character.isWhitespace(c)) {
                    accum <<= 6;
                    // '=' still shifts the accumulator, acting as zero bits so the final group
                    // lines up.
                    if (c == '=') {
                        pad++;
                    } else {
                        count++;
                        accum += Base64Encoder.ALPHABET.indexOf(c) & 0x3F;
                        if ((count % 4) == 0) {
                            byteStream.write((accum >> 16) & 0xFF);
                            byteStream.write((accum >> 8) & 0xFF);
                            byteStream.write(accum & 0xFF);
                            accum = 0;
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            throw new IllegalArgumentException("Illegal character in encoded string: '"
            + c + "'");
        }
    
        // Data characters plus padding must total a multiple of four.
        if (((count + pad) % 4) != 0) {
            throw new IllegalArgumentException("Invalid length for encoded string");
        }
    
        // A padded group is never flushed in the loop. One '=' leaves two bytes, "==" leaves one:
        // "TWE=" yields 0x4D 0x61.
        if (pad > 0) {
            byteStream.write((accum >> 16) & 0xFF);
            if (pad < 2) {
                byteStream.write((accum >> 8) & 0xFF);
            }
        }
        return byteStream.toByteArray();
    }
}
