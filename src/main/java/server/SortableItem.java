package server;

/**
 * An item sorted by its sort key (SortableItemComparator).
 */
public interface SortableItem {

    /**
     * The key the item sorts by; never null.
     */
    Variant getSortKey();
}
