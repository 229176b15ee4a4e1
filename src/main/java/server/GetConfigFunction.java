package server;

public class GetConfigFunction extends BinaryFunction {
	public GetConfigFunction() {
	}

    @Override
    public Variant applyBinary(Variant node, Variant property) {
        return applyOperator(node.getHandler(), property.getHandler());
    }

    @Override
    public Variant applyTernary(Variant node, Variant property, Variant defNode) {
        Variant result = applyOperator(node.getHandler(), property.getHandler());
        // The third argument replaces the lookup result when that result is missing (null). Otherwise the
        // result is returned unchanged.
        return result.isNull() ? defNode.getHandler() : result;
    }

	@Override
	public String getName() {
		return "service:getConfig";
	}

    protected Variant applyOperator(Variant node, Variant property) {
        return AppState.getInstance().findService(node).localProperty(property);
    }

    @Override
    protected int getSupportMask() {
        return 12;
    }

    @Override
    public boolean isEmpty() {
        // Not pure: the result depends on current AppState, so equal arguments can give different
        // results.
        return false;
    }
}
