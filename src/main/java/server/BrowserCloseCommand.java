package server;

/**
 * Operation named "browser:close": the browser the launcher opened. The launcher keeps no handle
 * per page, so this answers like "browser:close-all" (whether the launcher is enabled).
 */
public class BrowserCloseCommand extends CloseAllBrowsersCommand {

    @Override
    public String getName() {
        return "browser:close";
    }
}
