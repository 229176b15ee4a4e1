/*
 * A function library exposing four names. lookup builds a new operation object on each call that
 * matches one of them. Any other name trips an assertion when assertions are on, or else yields
 * null. The open, close and click hooks are final and do nothing.
 */
package server;

public class LinkActionProvider extends FunctionLibrary {

	public static final LinkActionProvider INSTANCE = new LinkActionProvider();

	public String[] getNames() {
		return new String[] { "browser:close-all", "browser:close", "link",
				"mail" };
	}

	public Operations lookup(String name) {
		if ("browser:close-all".equals(name)) {
			return new CloseAllBrowsersCommand();
		} else if ("browser:close".equals(name)) {
			return new BrowserCloseCommand();
		} else if ("link".equals(name)) {
			return new LinkFunction();
		} else if ("mail".equals(name)) {
			return new MailChannelFactory();
		} else {
			assert false;
		}
		return null;
	}

	public final void onOpen() {
	}

	public final void onClose() {
	}

	public final void onClick() {
	}

}
