package server;

/**
 * Holds the selected document and passes it on to visitors.
 */

public class SelectionProvider extends SceneNode {

	/**
	 * The selected document.
	 */

	private HudDocument selection;

	protected SelectionProvider(final Session session,

	AbstractChannel channel) {

		super(session);

		/* Listen for selection events. */

		channel.dispatch(ServerRegistry.SELECTION_EVENT, new FilterAdapter(
				this));

	}

	/**
	 * An equal page, including null against null, returns false without calling register(). Any
	 * other page is stored and registered, and true is returned.
	 */
	public final boolean setSelection(final HudDocument page) {

		/* Check for no change. */

		if (ObjectUtils.equals(page, selection)) {

			return false;

		}

		/* Update and register. */

		selection = page;

		register();

		return true;
	}

	/**
	 * The selection is added before the inherited delivery, so it comes first.
	 */
	public void onEvent(final StubDP dy) {

		/* Start by adding the selection. */

		if (selection != null) {

			dy.add(selection);

		}

		/* Deliver anything else. */

		super.onEvent(dy);
	}

	/**
	 * Nothing is pushed until b is ready. After that, the selection is pushed only when its
	 * timestamp counts as changed.
	 */
	protected void onVisit(ChangeTracker b, Visitor p) {

		/* Exit fast. */

		if (!b.isReady()) {

			return;

		}

		/* Push the selection if it changed. */

		if (selection != null && b.isWebLauncherChanged(selection.configStamp)) {

			b.add(selection);

		}

	}

	/**
	 * With assertions off this returns an empty string.
	 */
	public Object getRoot() {

		/*
		 * Should never be invoked.
		 */

		assert (false);

		return "";

	}

}
