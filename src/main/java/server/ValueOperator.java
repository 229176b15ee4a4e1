/*
 * Operations on Variant values: convert one, test one against a flag, compare two.
 */
package server;

public interface ValueOperator {
    Variant convert(Variant left);

    boolean matchesFlag(Variant left, boolean right);

    boolean isSameValue(Variant left, Variant right);
}
