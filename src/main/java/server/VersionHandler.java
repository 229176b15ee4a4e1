/*
 * Filter that stores each event's amiAttribute as the target's version and always accepts the
 * event.
 */
package server;

class VersionHandler implements Filter {
	final ServerCore target;

	VersionHandler(ServerCore target) {
		this.target = target;
	}

	@Override
	public boolean accept(AbstractEvent log) {
		return handleVersion((AmiPacket) log);
	}

	public boolean handleVersion(AmiPacket event) {
		target.version = event.amiAttribute;

		return true;
	}
}
