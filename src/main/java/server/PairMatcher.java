package server;

public interface PairMatcher {

	/**
	 * Tests current against slaveObject. Each implementation decides what counts as a match.
	 */
	boolean matches(Object current, Object slaveObject);

}
