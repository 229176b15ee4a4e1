/*
 * Names the operation "browser:close-all". Applying it ignores the given value and returns a new
 * PermissionFilter built around this command.
 */
package server;

/**
 * Operation named "browser:close-all".
 */
public class CloseAllBrowsersCommand extends AbstractUnaryOperation {

    @Override
    public Variant applyUnary(final Variant self) {
        return new PermissionFilter(this);
    }

    @Override
    public String getName() {
        return "browser:close-all";
    }

    protected BrowserLauncher getCloseAllTask() {
        return BrowserLauncher.getInstance();
    }

}
