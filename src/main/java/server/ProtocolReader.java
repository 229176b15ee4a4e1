/*
 * Variant type whose reader takes nothing from the input and always returns FALSE_NUMBER.
 */
package server;

import java.io.DataInput;

final class ProtocolReader extends VariantType {

	ProtocolReader(int reqType) {
		super(reqType);
	}

	@Override
	protected Variant readValue(DataInput din, byte subType) {
		return Variant.FALSE_NUMBER;
	}

}
