/*
 * Resource that links itself onto a static stack the first time its dead state changes. It sends
 * events addressed to its root on to the server context.
 */
package server;

public abstract class StackedTask extends Resource
{
	private static StackedTask top = null;

	private StackedTask previous = null;

	private boolean pushed = false;

	protected StackedTask(Context context)
	{
		super(context);
	}

	@Override
	protected void onDeadChanged()
	{
		// pushes this task onto the static stack only once
		if(pushed)
			return;
		pushed = true;
		previous = top;
		top = this;
	}

	public abstract void sync();

	protected void dispatch(AbstractEvent def)
	{
		if(def == null)
			return;
		// Overwrites any existing target, so the event always goes to this task's root.
		def.toAddress = getRoot();
		ServerContext.getInstance().handleEvent(def);
	}

	public final void reset()
	{
		// Clears only this task's own link; top is left unchanged, so a reset task may still be
		// the top.
		pushed = false;
		previous = null;
	}

	public boolean isPushed()
	{
		return pushed;
	}

	public static StackedTask pop()
	{
		StackedTask task = top;
		// Hands back the top and empties the stack in one step; older tasks stay reachable only
		// through getPrevious on the returned task.
		top = null;
		return task;
	}

	public StackedTask getPrevious()
	{
		return previous;
	}
}
