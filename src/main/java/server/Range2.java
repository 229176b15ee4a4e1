package server;

/**
 * Pair of variants that bound a range.
 */
public interface Range2 {
	Variant getLower();
	Variant getUpper();
}
