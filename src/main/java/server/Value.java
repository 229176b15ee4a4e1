/*
 * Leaf property node holding one Variant under a fixed key inside an owning PropertyNode.
 * Listeners attach with bit masks, are held weakly and are merged per listener. When setValue
 * changes a node that has listeners, onReset pushes it onto a static chain headed by
 * currentInstance and linked through parent, and marks ObjectRegistry dirty. A consumer walks the
 * chain with detachListeners, which hands over the masks and returns the next link. Public reads
 * call TransactionScope.dispatch first, while getCurrent, isNull, matches and compareToValue read
 * without it.
 */
package server;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class Value extends AbstractPropertyNode implements KeyMatcher {
    /**
     * Created on the first listener and reset to null by detachListeners. It maps each listener to
     * its WeakEntityRef.
     */
    private WeakHashMap listeners = null;
    public static Value currentInstance = null;
    /**
     * Next older node in the currentInstance chain.
     */
    private Value parent = null;
    public static final VariantType DEFAULT_KIND;
    private final Variant key;
    protected final PropertyNode owner;
    private Variant value;
    /**
     * Shortcut for a listener attaching again. It is set only when an existing ref's mask was
     * extended, and cleared by detachListeners.
     */
    private WeakEntityRef lastListener;

    public Value(PropertyNode owner, Variant key) {
        assert owner != null;

        assert Checks.isResolved(key);

        assert AppState.enabled();

        // The key is stored in its toKey form, and the value starts as Variant.NULL.
        this.key = key.toKey();
        this.owner = owner;
        this.value = Variant.NULL;
    }

    /**
     * Merges this node's listeners into map. A collected or disposed listener is removed from map;
     * a live one is added or has its mask OR'd into the existing entry, so masks 1 and 4 give 5.
     * The node then forgets its listeners, leaves the chain, and returns the former parent so the
     * caller can continue down it.
     */
    public Value detachListeners(Map map) {
        WeakEntityRef ref;
        if(this.listeners != null) {
            Iterator<WeakEntityRef> it = this.listeners.values().iterator();

            while (it.hasNext()) {
                ref = it.next();
                PropertyTreeListener channel = ref.get();
                if(ref.isDisposed()) {
                    map.remove(channel);
                } else {
                    WeakEntityRef existing = (WeakEntityRef)map.get(channel);
                    if(existing == null) {
                        map.put(channel, ref);
                    } else {
                        existing.addMask(ref.mask);
                    }
                }
            }

            this.listeners = null;
            this.lastListener = null;
        }

        Value previous = this.parent;
        this.parent = null;
        return previous;
    }

    @Override
    protected void onReset() {
        // Nodes without listeners are never queued.
        if(this.listeners != null) {
            assert this.parent == null || currentInstance != null;

            if(this.parent == null) {
                ObjectRegistry.INSTANCE.dirty = true;
                this.parent = currentInstance;
                currentInstance = this;
            }
        }

    }

    @Override
    public void attach(PropertyTreeListener channel, int i) {
        // Values keyed by ConfigKeys.UNTRACKED never record listeners.
        if(!this.key.sameAs(ConfigKeys.UNTRACKED)) {
            this.addListener(channel, i);
        }
    }

    /**
     * Masks accumulate by OR: attaching a channel with 1 and then 2 leaves mask 3.
     */
    private void addListener(PropertyTreeListener channel, int i) {
        if(this.lastListener != null && this.lastListener.get() == channel) {
            this.lastListener.addMask(i);
        } else {
            if(this.listeners == null) {
                this.listeners = new WeakHashMap();
            }

            WeakEntityRef ref = (WeakEntityRef)this.listeners.get(channel);
            if(ref == null) {
                WeakEntityRef created = new WeakEntityRef(channel, i);
                this.listeners.put(channel, created);
            } else {
                ref.addMask(i);
                this.lastListener = ref;
            }

        }
    }

    public int compareToValue(Variant other) {
        assert other != null;

        return this.getCurrent().compareTo(other.getHandler());
    }

    /**
     * A null node matches only when this value is empty, and another Value matches when its
     * current value is sameAs this one. Other node kinds never match.
     */
    @Override
    public boolean matches(AbstractPropertyNode node) {
        if(node == null) {
            return this.getCurrent().isEmpty();
        } else if(node instanceof Value) {
            return ((Value)node).getCurrent().sameAs(this.getCurrent());
        } else {
            return false;
        }
    }

    @Override
    public KeyMatcher getKeyMatcher() {
        return this;
    }

    @Override
    public short getKind() {
        assert AppState.enabled();

        return 3;
    }

    public Variant getKeyValue() {
        assert AppState.enabled();

        return this.key;
    }

    @Override
    public PropertyNode getStore() {
        assert AppState.enabled();

        // Every public read calls TransactionScope.dispatch(this) first; getCurrent() is the
        // untracked path.
        TransactionScope.dispatch(this);
        return this.owner;
    }

    /**
     * Built from the owner's kind and path plus this key's string, via
     * AddressFormatter.formatAtSign.
     */
    @Override
    public String getPath() {
        return AddressFormatter.formatAtSign(this.owner.getKind(), this.owner.getPath(), this.key.asString());
    }

    @Override
    public VariantType getType() {
        return DEFAULT_KIND;
    }

    @Override
    public final Variant getCurrentValue() {
        assert AppState.enabled();

        TransactionScope.dispatch(this);
        return this.getCurrent();
    }

    @Override
    public boolean isNull() {
        return this.getCurrent().isNull();
    }

    @Override
    public Variant unwrapped() {
        TransactionScope.dispatch(this);
        return this.getCurrent().unwrapped();
    }

    @Override
    public void prune() {
        // Goes through setValue, so clearing a non-null value queues listeners like any change.
        this.setValue(Variant.NULL);
    }

    @Override
    public AbstractPropertyNode withChild(short s, Variant childKey, boolean create) {
        assert AppState.enabled();
        TransactionScope.dispatch(this);
        // Only selector 0 yields a node, the RootElement; every other selector returns null.
        switch(s) {
            case 0:
                return RootElement.INSTANCE;
            default:
                return null;
        }
    }

    public boolean setBoolean(boolean b) {
        return this.setValue(Variant.fromBoolean(b));
    }

    public boolean setInt(int i) {
        return this.setValue(Variant.fromInt(i));
    }

    public boolean setLong(long l) {
        return this.setValue(Variant.fromLong(l));
    }

    /**
     * Stores the resolved handler, not the wrapper. An equal value (sameAs) returns false without
     * onReset, so calling setInt(5) twice queues only once.
     */
    @Override
    public boolean setValue(Variant newValue) {
        assert newValue != null;

        assert AppState.enabled();

        Variant resolved = newValue.getHandler();

        assert resolved != null;

        if(this.getCurrent().sameAs(resolved)) {
            return false;
        } else {
            this.value = resolved;
            this.onReset();
            return true;
        }
    }

    @Override
    public boolean asBoolean() {
        TransactionScope.dispatch(this);
        return this.getCurrent().asBoolean();
    }

    @Override
    public double asDouble() {
        TransactionScope.dispatch(this);
        return this.getCurrent().asDouble();
    }

    @Override
    public int asInt() {
        TransactionScope.dispatch(this);
        return this.getCurrent().asInt();
    }

    @Override
    public Variant getKey() {
        TransactionScope.dispatch(this);
        return this.key;
    }

    @Override
    public long asLong() {
        TransactionScope.dispatch(this);
        return this.getCurrent().asLong();
    }

    @Override
    public Value getValue() {
        TransactionScope.dispatch(this);
        return this;
    }

    @Override
    public Object toObject() {
        TransactionScope.dispatch(this);
        return this.getCurrent().toObject();
    }

    @Override
    public String asString() {
        TransactionScope.dispatch(this);
        return this.getCurrent().asString();
    }

    @Override
    public Variant getHandler() {
        TransactionScope.dispatch(this);
        return this.getCurrent();
    }

    protected Variant getCurrent() {
        return this.value;
    }

    /**
     * The hash depends only on the key, not the current value.
     */
    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    /**
     * o is cast to Variant, so any other type throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return this.compareToValue((Variant)o);
    }

    static {
        DEFAULT_KIND = new VariantType(35);
    }
}
