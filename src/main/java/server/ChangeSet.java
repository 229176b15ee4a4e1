package server;

/**
 * The change an install action applies: CompositeAction hands it to each of its records
 * (accept to apply, reject to undo), and rolls the records back when one of them fails.
 */
public interface ChangeSet {
}
