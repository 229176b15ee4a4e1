package server;

/**
 * Common base of the static helper classes (StringValidator, ValueSelector, TransactionScope).
 */
public class StringBase {
}
