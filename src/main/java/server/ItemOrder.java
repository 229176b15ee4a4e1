package server;

import java.util.Collections;
import java.util.List;

/**
 * Sorts lists of SortableItems by their sort keys (SortableItemComparator): null items first,
 * the others in the natural order of their keys.
 */
public class ItemOrder {

    public void sort(List items) {
        Collections.sort(items, new SortableItemComparator(this));
    }
}
