/*
 * Boolean test taking two int IDs and an object.
 */
package server;

public interface TriPredicate {
    boolean test(int id1, int id2, Object object);
}
