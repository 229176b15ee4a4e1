/*
 * Script function "time:range-to-time:format" that ignores its arguments and returns the string of
 * a newly allocated default buffer.
 */
package server;

public class TimeRangeToFormat extends VarargFunction {

	@Override
  public String getName() {
		return "time:range-to-time:format"; 
	}
	
  @Override
public Variant applyVarargs(final Variant... vs) {
		return Variant.fromString(BufferFactory.allocateDefault().toStringAndRelease());
	}
}
