package server;

/**
 * Base frame work for <code>PriorityRule</code>'s sharing a specific <code>EnabledSource</code>
 *
 */
public abstract class ContextualBase extends PriorityRule {
	protected final EnabledSource context;

	protected ContextualBase(final EnabledSource enabler) {
		super();
		// Fixed at construction. The constructor accepts null without checking it.
		this.context = enabler;
	}
}
