/*
 * Converts bytes to lowercase hexadecimal text and back. encode writes two digits per byte, high
 * nibble first. decode skips whitespace, accepts either letter case and folds each pair of digits
 * into one byte. A null input is treated as empty in both directions.
 */
package server;

import java.io.ByteArrayOutputStream;

/**
 * Converts binary data to textual representation using hexadecimal encoding.
 */
public class HexEncoder implements BinaryTextCodec {

	public static final String HEX_DIGITS = "0123456789abcdef";

	@Override
	public String encode(byte[] rawData) {
		Buffer strBuffer = BufferFactory
				.allocateDefault();

		if (rawData == null)
			rawData = new byte[0];

		for (int i = 0; i < rawData.length; i++) {

			// The mask drops sign extension after the shift: byte -1 (0xff) gives indices 15 and
			// 15, "ff".
			strBuffer.append(HEX_DIGITS.charAt((rawData[i] >> 4) & 0x0f));
			strBuffer.append(HEX_DIGITS.charAt(rawData[i] & 0x0f));
		}

		return strBuffer.toText();
	}

	@Override
	public byte[] decode(String input) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte b = 0;
		int chars = 0;
		char c = 0;

		if (input == null)
			input = "";

		try {
			for (int i = 0; i < input.length(); i++) {
				c = input.charAt(i);

				if (Character.isWhitespace(c))
					continue;

				chars++;
				// Each digit shifts the pending byte left four bits and adds its value: 'a' then
				// '1' gives 10, then 161 (0xa1).
				b = (byte) ((byte) (b << 4) + (byte) HEX_DIGITS
						.indexOf(Character.toLowerCase(c)));

				if (chars % 2 == 0) {
					buf.write(b);
					b = 0;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			throw new IllegalArgumentException(
					"Illegal character in encoded string: '" + c + "'");
		}

		// An odd count of digits leaves half a byte, which is rejected.
		if (chars % 2 != 0)
			throw new IllegalArgumentException(
					"Invalid length for encoded string");

		return buf.toByteArray();
	}

}
