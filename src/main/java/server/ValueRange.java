package server;

/**
 * Pair of variants that bound a range.
 */
public interface ValueRange {
	Variant getLower();
	Variant getUpper();
}
