package server;

class VersionHandler implements Filter {
	final ServerCore target;

	VersionHandler(ServerCore target) {
		this.target = target;
	}

	@Override
	public boolean accept(AbstractEvent log) {
		return handleVersion((VersionEvent) log);
	}

	public boolean handleVersion(VersionEvent event) {
		// The version is overwritten on every event, and the filter always accepts.
		target.version = event.version;

		return true;
	}
}
