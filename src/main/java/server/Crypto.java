/*
 * Encrypts and decrypts strings with Blowfish in ECB mode with PKCS5 padding. The key is the raw
 * bytes of a key string. encrypt turns the ciphertext into hex text, and decrypt parses that hex
 * back into bytes before deciphering and builds a String from the plaintext.
 */
package server;

import com.sun.crypto.provider.SunJCE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class Crypto
{
	private static String bytesToText( byte buf[])
	{
		return new HexEncoder().encode( buf);
	}

	/**
	 * ci is the Cipher mode constant: 1 is ENCRYPT_MODE, used by encrypt, and 2 is DECRYPT_MODE,
	 * used by decrypt.
	 */
	private static ByteArrayOutputStream transform( byte buffer[], String keyString, int ci)
	{
		try
		{
			Security.addProvider( new SunJCE());
			KeyGenerator keyGen = KeyGenerator.getInstance( "Blowfish");
			keyGen.init( 448);
			keyGen.generateKey();
			// The key bytes come from the platform default charset, so the same key string must
			// produce the same bytes on both sides.
			byte keyValue[] = keyString.getBytes();
			SecretKeySpec key = new SecretKeySpec( keyValue, "Blowfish");
			Cipher cipher = Cipher.getInstance( "Blowfish/ECB/PKCS5Padding");
			cipher.init( ci, key);
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			ByteArrayInputStream bis = new ByteArrayInputStream( buffer);
			CipherOutputStream cos = new CipherOutputStream( bas, cipher);
			int n = 0;
			byte b[] = new byte[ 8192];
			// Copies the input through the cipher in chunks of up to 8192 bytes.
			while( ( n = bis.read( b)) != -1)
			{
				cos.write( b, 0, n);
			}

			bis.close();
			// Closing the cipher stream writes the final padded block, so bas is complete only
			// after this call.
			cos.close();
			return bas;

		}
		catch( Throwable exc)
		{
			// rethrow never returns normally; the throw keyword just ends this path.
			throw rethrow( exc);
		}
	}

	public static String decrypt( String s, String keyString)
	{
		return transform( hexToBytes( s), keyString, 2).toString();
	}

	public static String encrypt( String s, String keyString)
	{
		ByteArrayOutputStream bas = transform( s.getBytes(), keyString, 1);
		return bytesToText( bas.toByteArray());
	}

	private static byte[] hexToBytes( String data)
	{
		if( data == null)
		{
			return ( new byte[ 0]);
		}
		int len = data.length();
		char d[] = data.toCharArray();
		// Two hex characters make one byte, and a trailing odd character is ignored.
		byte r[] = new byte[ len / 2];
		for( int i = 0; i < len / 2; i++)
		{
			// Shifting binds tighter than & and |. For "3f", (0xf0 & 3<<4) | (0xf & 15) gives
			// 0x3f.
			r[ i] = ( byte)( 0xf0 & hexValue( d[ 2 * i]) << 4 | 0xf & hexValue( d[ 2 * i + 1]));
		}

		return r;
	}

	private static byte hexValue( char c)
	{
		if( '0' <= c && c <= '9')
		{
			return ( byte)( ( byte)c - 48);

		}
		if( 'a' <= c && c <= 'f')
		{
			return ( byte)( ( ( byte)c - 97) + 10);

		}
		if( 'A' <= c && c <= 'F')
		{
			return ( byte)( ( ( byte)c - 65) + 10);

		}
		else
		{
			// Non-hex characters yield -1, whose bits are masked to the high or low nibble by the
			// caller.
			return -1;
		}
	}

	// Rethrows the original throwable unchanged, checked or not.
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown)
		throws T
	{
		throw ( T) thrown;
	}
}
