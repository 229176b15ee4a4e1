/*
 * Unary script function language:formatDate: date values are formatted by the current
 * localization, and any other value is returned unchanged.
 */
package server;

public class LocalizedDateFunction extends AbstractUnaryOperation {

	@Override
	public Variant applyUnary(Variant str) {
		assert str != null;
		if(str.getType() == DateValue.TYPE) {
			return Localization.getCurrent().formatDate((DateValue) str);
		}
		return str;
	}

	@Override
	public String getName() {
		return "language:formatDate";
	}

}
