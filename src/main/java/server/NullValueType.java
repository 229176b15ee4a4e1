/*
 * Variant type with a fixed type code; resolve returns the given context unchanged, the hash is
 * always 0, and it equals only itself.
 */
package server;

public class NullValueType extends AbstractValue {

	public final static VariantType TYPE= new VariantType(188);
	
	public final static Variant NULL_VALUE= new TrueFunction();

	public VariantType getType() {
		return TYPE;
	}

	public Variant resolve(Variant ctx) {
		return ctx;
	}

	public int hashCode() {
		return 0;
	}

	public boolean sameAs(Variant value) {
		return this == value;
	}

}
