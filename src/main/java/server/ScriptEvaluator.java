/*
 * Function named "script" that looks up a variable by its string name in the current
 * TransactionScope, using only the first argument.
 */
package server;

public class ScriptEvaluator extends AbstractScriptFunction {

	@Override
	public Variant applyUnary(Variant key) {		
		String name = key.asString();
		
		if(name == null) return Variant.NULL;

		return TransactionScope.lookup(name);
	}
	
	@Override
	public Variant applyVarargs(Variant... vars) {
		// With no arguments this returns Java null, not Variant.NULL.
		return vars.length > 0 ? applyUnary(vars[0]) : null;
	}

	@Override
	public String getName() {
		return "script";
	}

	@Override
	protected int getSupportMask() {				
		return 2;		
	}

}
