/*
 * Keeps one static, process-wide scope for evaluating expressions: a condition context, an
 * optional explicit node, a property-tree listener, a transactional flag and an int flag mask. The
 * scope-changing methods (begin, beginWith, setContext, setContextAndListener, runWith,
 * setListener, setListenerAndFlag, setNode) first push, saving node, context, listener and
 * transactional flag into the next stack slot, and each needs a matching end, which pops that
 * slot. Name lookups parse the name with ExpressionParser against this state and require a context
 * or node. remove, assign, setNodeValue and lookupWith change the transactional flag for one call
 * and restore it in finally.
 */
package server;

import java.util.ArrayList;
import java.util.List;

public final class TransactionScope extends StringBase {

    /**
     * Raw list of ScopeListener objects, notified in insertion order by notifyListeners; init
     * clears it but clean does not, and a listener added twice is notified twice.
     */
    private static final List listeners = new ArrayList();

    static volatile Condition context;
    static volatile boolean transactional;
    static volatile PropertyTreeListener listener;
    private static volatile int flags;
    static volatile Variant currentNode;

    /**
     * dispatch does nothing while this is false; clean resets it to true, init does not.
     */
    public static boolean enabled = true;
    public static String currentScript = null;

    /**
     * Slots are created by init; push writes the slot at depth after incrementing, so push never
     * writes slot 0 and at most 255 scopes can be open before the next push indexes past the
     * array.
     */
    private static final ContextSnapshot[] stacks = new ContextSnapshot[256];

    /**
     * Number of open scopes, 0 when none is open.
     */
    static volatile int depth;

    public static Expression fromString(String expression) {
        assert expression != null;
        return new Literal(expression);
    }

    static {
        // Runs after the listeners and stacks initializers above it, which init needs to be
        // non-null; moving this block above those declarations would make init fail with
        // NullPointerException.
        init();
    }

    public static Expression fromNode(Variant node) {
        assert node != null;
        assert node == node.getHandler();
        return new Literal(node);
    }

    public static void begin() {
        assert Asserts.isValidThread();
        push();
        // Unlike beginWith, replaces any outer context with the default one; node, listener and
        // transactional flag carry over.
        context = Condition.DEFAULT;
    }

    public static void beginWith(boolean transactional) {
        assert Asserts.isValidThread();
        push();
        // Keeps an outer scope's context and only fills in the default when none is set.
        if (context == null) {
            context = Condition.DEFAULT;
        }
        TransactionScope.transactional = transactional;
    }

    public static void setContext(Condition context) {
        assert Asserts.isValidThread();
        assert context != null : "Context can't be null";

        push();
        TransactionScope.context = context;
        // Cleared so that getCurrentNode() falls through to the new context.
        currentNode = null;
    }

    public static void setContextAndListener(Condition context, PropertyTreeListener listener) {
        assert Asserts.isValidThread();
        assert context != null : "Context can't be null";
        assert listener != null : "Listener can't be null";
        push();
        TransactionScope.context = context;
        TransactionScope.listener = listener;
        // Cleared as in setContext, so the new context's node becomes current.
        currentNode = null;
    }

    public static void runWith(StanzaHandler handler) {
        assert handler != null;
        // The handler serves as both the condition context and the listener.
        setContextAndListener(handler, handler);
    }

    public static void setListener(PropertyTreeListener listener) {
        assert Asserts.isValidThread();
        assert listener != null : "Listener can't be null";
        push();
        TransactionScope.listener = listener;
    }

    public static void setListenerAndFlag(PropertyTreeListener listener, boolean transactional) {
        assert Asserts.isValidThread();
        assert listener != null : "Listener can't be null";
        push();
        TransactionScope.listener = listener;
        TransactionScope.transactional = transactional;
    }

    public static void setNode(Variant node) {
        assert Asserts.isValidThread();
        assert node != null;
        push();
        currentNode = node;
        // An explicit node scope always starts non-transactional, whatever the outer scope had.
        transactional = false;
    }

    /**
     * Resets every snapshot and the depth without popping, discarding open scopes; context, node,
     * listener, flags and registered listeners keep their current values.
     */
    public static final void clean() {
        ContextSnapshot[] snapshots = stacks;
        for (ContextSnapshot snapshot : snapshots) {
            snapshot.clean();
        }
        depth = 0;
        enabled = true;
    }

    public static PropertyTreeListener currentListener() {
        return listener;
    }

    public static int getFlags() {
        return flags;
    }

    /**
     * Returns the current context's opposite, or Condition.DEFAULT when there is no context or it
     * has no opposite; the node is only checked by assertions to read as "parent".
     */
    public static Condition getContextFor(Variant node) {
        assert node != null;
        assert "parent".equals(node.asString());

        if (context == null) {
            return Condition.DEFAULT;
        }

        Condition opposite = context.getOpposite();
        return opposite == null ? Condition.DEFAULT : opposite;
    }

    public static void end() {
        assert Asserts.isValidThread();
        assert Asserts.isValidDepth(depth);
        pop();
    }

    public static Condition getContext() {
        return context;
    }

    public static Variant getCurrentNode() {
        assert isValid() : "invalid transaction";
        // Precedence is the explicit node from setNode, then the context's true branch, then the
        // root element, which is reached only with assertions off since isValid needs a context or
        // node.
        if (currentNode != null) {
            return currentNode;
        } else if (context != null) {
            return context.getTrue();
        }
        return RootElement.INSTANCE;
    }

    public static Variant resolveOr(String name, Variant fallback) {
        assert isValid() : "invalid transaction";

        // A handler whose isNull is true is replaced by the fallback; the handler itself must not
        // be a Java null.
        Variant handler = (lookup(name).getHandler());
        assert handler != null;
        return handler.isNull() ? fallback : handler;
    }

    public static Expression asScript(Expression expression) {
        assert expression != null;
        return expression;
    }

    public static boolean isNested() {
        assert Asserts.isValidThread();
        return depth > 0;
    }

    public static void notifyListeners() {
        for (ScopeListener scopeListener : (List<ScopeListener>) TransactionScope.listeners) {
            scopeListener.onNotify();
        }
    }

    public static boolean isValid() {
        assert Asserts.isValidThread();
        return context != null || currentNode != null;
    }

    public static void dispatch(Value value) {
        if (!enabled) {
            return;
        } else if (value == null || listener == PropertyTreeListener.DEFAULT) {
        } else {
            value.attach(listener, flags);
        }
    }

    public static Expression evaluate(Expression expression) {
        assert expression != null;
        // Non-variable expressions come back unchanged, without opening a scope.
        if (!expression.isVariable()) {
            return expression;
        }
        try {
            // Evaluates inside its own scope with the default context; end in finally pops it even
            // when evaluation throws, and any failure is rethrown wrapped in RuntimeException.
            TransactionScope.begin();
            return new Literal(expression.getValueType());
        } catch (Throwable e) {
            assert Checks.logMessage("script fail:" + expression);
            throw new RuntimeException(e);
        } finally {
            TransactionScope.end();
        }
    }

    public static Expression parse(String expression) {
        assert Asserts.isValidThread();
        assert !StringUtils.isEmpty((expression));
        try {
            return ExpressionParser.parse(expression);
        } catch (AssertionError e) {
            // The log call sits inside an assert, so it runs only with assertions enabled; the
            // error is rethrown either way.
            assert Checks.logMessage("Script parse failed:" + expression);
            throw e;
        }
    }

    public static Expression compileNode(Variant node) {
        assert node != null;
        return parse(node.asString());
    }

    static void pop() {
        assert Asserts.isValidThread();
        assert Asserts.isValidDepth(depth);
        ContextSnapshot snapshot;
        // Reads the slot before decrementing, which is the same slot the matching push wrote.
        snapshot = stacks[depth];
        depth--;
        snapshot.pop();
    }

    public static void setEnabled(boolean enabled) {
        TransactionScope.enabled = enabled;
    }

    static void push() {
        // Incrementing first means the first push writes slot 1.
        depth++;
        stacks[depth].save(currentNode, context, listener, transactional);
    }

    /**
     * Returns the mask before the OR; for example flags 5 (binary 101) with mask 3 (011) returns 5
     * and leaves flags at 7 (111). Flags are not saved by push, so they outlive end.
     */
    public static int addFlags(int mask) {
        int result = flags;
        flags |= mask;
        return result;
    }

    public static boolean swapEnabled(boolean value) {
        boolean result = enabled;
        enabled = value;
        return result;
    }

    public static void addListener(ScopeListener scopeListener) {
        assert scopeListener != null;
        listeners.add(scopeListener);
    }

    public static void remove(String name) {
        assert isValid() : "invalid transaction";

        // Lookup and prune run with transactional off; finally restores the caller's flag even on
        // the early returns.
        boolean result = TransactionScope.swapTransactional(false);
        try {
            AbstractPropertyNode node;
            node = lookup(name).getModelNode();
            if (node == null) {
                return;
            }
            // Nodes of kind 0 are left in place, as are names with no model node.
            if (node.getKind() == 0) {
                return;
            }
            node.prune();
        } finally {
            swapTransactional(result);
        }
    }

    public static void init() {
        context = null;
        transactional = false;
        listener = PropertyTreeListener.DEFAULT;
        flags = 0;
        currentNode = null;
        for (int i = 0; i < stacks.length; i++) {
            stacks[i] = new ContextSnapshot();
        }
        depth = 0;
        listeners.clear();
    }

    public static void setFlags(int flags) {
        TransactionScope.flags = flags;
    }

    public static Variant lookup(String name) {
        assert isValid() : "invalid transaction";
        // Each call reparses the name; a context or node must be set, per isValid.
        Expression expression = ExpressionParser.parse(name);
        assert expression != null;
        Variant value = expression.getValueType();
        assert value != null;
        return value;
    }

    public static Variant lookupWith(String name, boolean flag) {
        assert isValid() : "invalid transaction";
        // Same as lookup, with transactional set to flag for this lookup only.
        boolean result = TransactionScope.swapTransactional(flag);
        try {
            return lookup(name);
        } finally {
            TransactionScope.swapTransactional(result);
        }
    }

    public static Expression wrapNode(Variant node) {
        return new Literal(node);
    }

    /**
     * Requires a valid scope, so every helper that swaps the flag needs one too; the old value is
     * returned for restoring in finally.
     */
    public static boolean swapTransactional(boolean value) {
        assert isValid() : "invalid transaction";
        boolean oldState = transactional;
        transactional = value;
        return oldState;
    }

    public static void assign(String name, Variant value) {
        assert name != null;
        assert isValid() : "invalid transaction";
        // Only fills a target whose value is null, so an existing value is kept; setNodeValue
        // below overwrites unconditionally.
        boolean transaction = TransactionScope.swapTransactional(true);
        try {
            Value target;
            target = lookup(name).getValue();
            assert target != null;
            if (target.getValue().isNull()) {
                target.setValue(value);
            }
        } finally {
            TransactionScope.swapTransactional(transaction);
        }
    }

    public static void setBoolean(String name, boolean value) {
        setNodeValue(name, Variant.fromBoolean(value));
    }

    public static void setInt(String name, int value) {
        setNodeValue(name, Variant.fromInt(value));
    }

    public static void setProperty(String name, String value) {
        setNodeValue(name, Variant.fromString(value));
    }

    public static void setNodeValue(String name, Variant value) {
        assert isValid() : "invalid transaction";

        // Writes with transactional on and restores the previous flag afterwards, even if lookup
        // or setValue throws.
        boolean transaction = TransactionScope.swapTransactional(true);
        try {
            Value target = lookup(name).getValue();
            assert target != null;
            target.setValue(value);
        } finally {
            TransactionScope.swapTransactional(transaction);
        }
    }

    static List getListeners() {
        return listeners;
    }

    static PropertyTreeListener getListener() {
        return listener;
    }

    static Variant getNode() {
        return currentNode;
    }

    /**
     * Exposes a raw snapshot slot; valid indices are 0 to 255.
     */
    static ContextSnapshot getStack(int index) {
        return stacks[index];
    }

}
