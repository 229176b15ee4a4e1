package server;

// A stub data processor whose methods are never expected to be called
public class StubDP extends EventBuffer {

	@Override
	public boolean isReady() {
		// This fails only when assertions are enabled; otherwise the stub just reports not ready.
		assert(false);
		return false;
	}

	@Override
	public boolean handle(Jid connection) {
		assert(false);
		return false;
	}

}
