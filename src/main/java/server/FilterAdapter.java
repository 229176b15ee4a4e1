/*
 * Adapts a SelectionProvider to Filter. Each event is cast to HudDocument and accepted when the
 * provider's setSelection returns true.
 */
package server;

class FilterAdapter
    implements Filter
{

    FilterAdapter(SelectionProvider selectionprovider)
    {
        target = selectionprovider;
    }

    public boolean acceptTyped(HudDocument document)
    {
        return target.setSelection(document);
    }

    @Override
    public boolean accept(AbstractEvent event)
    {
        // An event that is not a HudDocument throws ClassCastException.
        return acceptTyped((HudDocument)event);
    }

    final SelectionProvider target;
}
