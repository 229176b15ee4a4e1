package server;

/**
 * The update descriptor's functions ("updateBuilder:R" builds a build range, "updateBuilder:U" the
 * predicate over the installed build; UpdatesXmlParser/UpdateBuilderTask evaluate them).
 */
public class UpdateBuilderFactory extends FunctionLibrary {
	public static final UpdateBuilderFactory INSTANCE = new UpdateBuilderFactory();

	@Override
	public String[] getNames() {
		// Must list exactly the names that lookup accepts.
		return new String[] { UpdateBuilderFunction.NAME, CompositeCondition.NAME };
	}

	/**
	 * Each call returns a new function. An unknown name fails the assertion, or returns null when
	 * assertions are disabled.
	 */
	@Override
	public Operations lookup(final String name) {
		if (UpdateBuilderFunction.NAME.equals(name)) {
			return new UpdateBuilderFunction();
		} else if (CompositeCondition.NAME.equals(name)) {
			return new CompositeCondition();
		}
		assert false : name;
		return null;
	}

	/**
	 * Final no-op lifecycle hooks: the library registers no types and holds no state.
	 */
	public final void onInit() {
	}

	public final void onActivate() {
	}

	public final void onDeactivate() {
	}
}
