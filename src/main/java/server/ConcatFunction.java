/*
 * Script function that joins the text its arguments append into a pooled buffer and returns it as
 * a string variant, or the null variant when nothing was appended. Every arity follows the same
 * steps: allocate, append in argument order, check the length, then release the buffer through
 * toStringAndRelease on both the empty and non-empty paths.
 */
package server;

/**
 * This function stitches together the string representations of all of its
 * arguments; an empty result yields the null value.
 */
public class ConcatFunction extends AbstractScriptFunction {

	@Override
	public Variant getNull() {
		return Variant.NULL;
	}

	@Override
	public Variant applyUnary(Variant arg1) {
		// A single argument is returned unchanged. It is not turned into a string and is not
		// mapped to NULL.
		return arg1;
	}

	@Override
	public Variant applyBinary(Variant arg1, Variant arg2) {
		Buffer v = BufferFactory.allocateDefault();
		arg1.appendTo(v);
		arg2.appendTo(v);
		if(v.length() == 0)
		{
			// Called only to return the buffer to its pool; the empty string it produces is
			// discarded.
			v.toStringAndRelease();
			return Variant.NULL;
		}

		return Variant.fromString(v.toStringAndRelease());
	}

	@Override
	public Variant applyTernary(Variant arg1, Variant arg2, Variant arg3) {
		Buffer v = BufferFactory.allocateDefault();
		arg1.appendTo(v);
		arg2.appendTo(v);
		arg3.appendTo(v);
		if(v.length() == 0)
		{
			v.toStringAndRelease();
			return Variant.NULL;
		}

		return Variant.fromString(v.toStringAndRelease());
	}

	@Override
	public Variant applyQuaternary(Variant arg1, Variant arg2, Variant arg3,
			Variant arg4) {
		Buffer v = BufferFactory.allocateDefault();
		arg1.appendTo(v);
		arg2.appendTo(v);
		arg3.appendTo(v);
		arg4.appendTo(v);
		if(v.length() == 0)
		{
			v.toStringAndRelease();
			return Variant.NULL;
		}

		return Variant.fromString(v.toStringAndRelease());
	}

	@Override
	public Variant applyVarargs(Variant... args) {
		Buffer v = BufferFactory.allocateDefault();
		// With no arguments nothing is appended, so the length check yields NULL.
		for(Variant arg : args)
			arg.appendTo(v);
		if(v.length() == 0)
		{
			v.toStringAndRelease();
			return Variant.NULL;
		}

		return Variant.fromString(v.toStringAndRelease());
	}

	@Override
	public String getName() {
		return "concat";
	}

	@Override
	protected int getSupportMask() {
		// -1 has every bit set, so the mask admits everything.
		return -1;
	}

}
