package server;

/**
 * Pair of variants that bound a range.
 */
public interface UpdateCredentials {
	Variant getLower();
	Variant getUpper();
}
