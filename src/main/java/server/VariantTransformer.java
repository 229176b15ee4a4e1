/*
 * Unary operation that returns variants whose handler is a Transformer unchanged and resolves all
 * others through ChannelTypeResolver.
 */
package server;

public class VariantTransformer extends AbstractUnaryOperation{
	@Override
	public Variant applyUnary(Variant v){
		if (v.getHandler() instanceof Transformer)
			return v;
		return ChannelTypeResolver.resolveType(v);
	}

	@Override
	public String getName(){
		return "variant:transformer";
	}
}
