/*
 * Processing event carrying a list of items.
 */
package server;

import java.util.List;

public class ListEvent extends ProcessingError
{

    protected List items;

    public List getItems()
    {
        return items;
    }

    public void setItems(List items)
    {
        this.items = items;
    }
}
