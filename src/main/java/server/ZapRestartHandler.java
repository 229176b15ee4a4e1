/*
 * Action writer for "ZapRestart" whose body is left to onRestart, which writes nothing unless
 * overridden.
 */
package server;

public class ZapRestartHandler extends ActionBase {

	@Override
	public String getAction() {
		return "ZapRestart";
	}

	@Override
	protected void writeBody(final Buffer buf, final Action action) {
		onRestart(buf, (ZapRestartAction)action);
	}

	protected void onRestart(final Buffer buf, final ZapRestartAction action) {
	}

}
