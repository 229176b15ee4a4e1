/*
 * Node base that makes item lookup and store access final, leaving createItem as the single
 * abstract hook for subclasses.
 */
package server;

public abstract class BaseFilter extends JidNode {
    public BaseFilter() {
    }

    public BaseFilter(PropertyNode owner, Variant key) {
        super(owner, key);
    }

    @Override
    public final JidNode getOrCreateItem(Variant key, boolean create) {
        return super.getOrCreateItem(key, create);
    }

    @Override
    protected abstract JidNode createItem(Variant key);

    @Override
    public final PropertyNode getStore() {
        return super.getStore();
    }
}
