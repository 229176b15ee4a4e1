package server;

/**
 * Base class for services with a local and a remote configuration tree.
 */
public abstract class AbstractService extends PhaseDispatcher implements EnabledSource {
    private JidNode    primaryTree;
    private Plugin     listener;
    private PlatformApplication application;
    private JidNode    secondaryTree;

    /**
     * Default for actions no subclass handles: logs and reports failure. Subclasses override it
     * for the actions they know.
     */
    public boolean handleAction(final Variant action, final Condition condition, final Variant... args) {
        Log.logSevere("Unknown action [" + action + "] in service " + getValue());

        return false;
    }

    /**
     * Always passes a null condition, so overrides must accept a null Condition.
     */
    public final boolean performAction(final Variant action, final Variant... args) {
        return handleAction(action, null, args);
    }

    /**
     * Get the subtree which is the parent node for the local configuration information.
     *
     * @return the PathNode
     */
    protected final PathNode localNode() {
        // Local settings live under the CONFIG child of the local root, not directly on the root.
        return localRootTree().getOrCreateChild(ConfigKeys.CONFIG);
    }

    /**
     * Get the local configuration node for the specified token.
     *
     * @param configNode The node identifying the configuration node.
     *
     * @return The PathNode.
     */
    protected PathNode localNodeFor(final Variant configNode) {
        return localNode().getOrCreateChild(configNode);
    }

    protected PathNode remoteNode() {
        return remoteRootTree().getOrCreateChild(ConfigKeys.CONFIG);
    }

    protected PathNode remoteNodeFor(final Variant token) {
        return remoteNode().getOrCreateChild(token);
    }

    /**
     * Get the property value.
     *
     * @param token The node identifying the property to read.
     *
     * @return The Value.
     */
    public Value remoteValue(final Variant token) {
        return remoteNode().getPropertyNode(token);
    }

    /**
     * Gets a property of an item below a remote configuration node, creating the item if needed.
     *
     * @param configNode The node identifying the configuration node.
     * @param keyPrefix The key of the item.
     * @param value The property to read from the item.
     *
     * @return The property value.
     */
    public Variant setRemoteChild(final Variant configNode, final Variant keyPrefix, final Variant value) {
        final PathNode configElem;
        final JidNode  driverElem;

        configElem = remoteNodeFor(configNode);
        // Passing true creates the item when missing, so repeated calls reuse the same item.
        driverElem = configElem.getOrCreateItem(keyPrefix, true);

        return driverElem.getPropertyNode(value);
    }

    /**
     * Get the property value.
     *
     * @param token The node identifying the property to read.
     *
     * @return The Value.
     */
    public Value localValue(final Variant token) {
        return localNode().getPropertyNode(token);
    }

    /**
     * Returns the value of the provided configuration parameter.
     *
     * @param configurationItem The name of the configuration item.
     *
     * @return The configuration value.
     */
    public Variant localProperty(final Variant configurationItem) {
        return localNode().getPropertyNode(configurationItem);
    }

    /**
     * Gets the default value for the specified property, regardless of its current value.
     *
     * @param token The property.
     *
     * @return The default value.
     */
    protected Variant defaultValue(Variant token) {
        return Variant.NULL;
    }

    protected JidNode localRootTree() {
        // Must not be called at the platform run level. This is checked only when assertions are
        // enabled.
        assert AppState.getRunLevel()!= StartupPhase.platform;

        // Resolved once and cached; later calls return the same node.
        if (primaryTree == null) {
            final PathNode     root = RootElement.INSTANCE.getOrCreateChild(ConfigKeys.CONFIG).getOrCreateChild(ConfigKeys.SERVICES);

            // With false the lookup may return null instead of creating, in which case
            // buildTreeForLoad supplies the node.
            primaryTree       = root.getOrCreateItem(getValue(), false);
            if (primaryTree == null) {
                primaryTree   = buildTreeForLoad(root);
            }
        }

        return primaryTree;
    }

    public final Plugin getListener() {
        return listener;
    }

    public final Variant resolveRemote(final Variant property, final boolean writeDefault) {
        return Variant.nullToNull(remoteRootTree().getPropertyNode(property));
    }

    public final Variant remoteProperty(final Variant property) {
        return remoteRootTree().getPropertyNode(property);
    }

    public Variant readRemote(final Variant property, final Variant... defaults) {
        return remoteRootTree().getPropertyNode(property);
    }

    public JidNode remoteRootTree() {
        if (secondaryTree == null) {
            // The application must be ready before the remote tree is first built.
            AppState.ensureInitialized();

            // Transactions are off while the tree is built. The finally block restores the
            // previous setting, not simply true, even if buildTree throws.
            final boolean prevTrans = TransactionScope.swapEnabled(false);
            try {
                secondaryTree = buildTree(RootElement.INSTANCE.getOrCreateChild(ConfigKeys.REMOTE).getOrCreateChild(ConfigKeys.SERVICES));
            } finally {
                TransactionScope.setEnabled(prevTrans);
            }
        }

        return secondaryTree;
    }

    protected JidNode buildTree(final PathNode root) {
        return root.getOrCreateItem(getValue(), true);
    }

    protected JidNode buildTreeForLoad(final PathNode root) {
        return root.getOrCreateItem(getValue(), true);
    }

    protected PathNode pendingNode() {
        AppState.ensureInitialized();

        // The pending node sits under the local root, beside CONFIG rather than inside it.
        return localRootTree().getOrCreateChild(ConfigKeys.PENDING);
    }

    /**
     * Determines whether this instance is enabled.
     *
     * @return <code>true</code> if the target is enabled; <code>false</code> otherwise.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean isRemoteDetached() {
        // The local node must be an AbstractPropertyNode at run time, or this cast throws ClassCastException.
        return !remoteNode().matches((AbstractPropertyNode) localNode());
    }

    public final boolean hasValueChanged(final Variant property) {
        final Value remote = remoteValue(property);
        final Value local = localValue(property);

        return !remote.getCurrent().sameAs(local.getCurrent());
    }

    public final boolean isDefaultValue(final Variant token) {
        return remoteValue(token).getCurrent().sameAs(defaultValue(token));
    }

    /**
     * Remove all values in the local configuration node of this service.
     */
    public void clearLocal() {
        localNode().prune();
    }

    public final void setListener(final Plugin listener) {
        this.listener = listener;
    }

    /**
     * The service's name: its key, under which the application registers it.
     */
    public final Variant getName() {
        return getValue();
    }

    /**
     * Same as setListener: the plugin that owns this service.
     */
    public final void setPlugin(final Plugin plugin) {
        setListener(plugin);
    }

    public final void setApplication(final PlatformApplication application) {
        this.application = application;
    }

    public final PlatformApplication getApplication() {
        return application;
    }

    public void attachLocal() {
        // Copies remote into local, the opposite direction of syncTree.
        remoteNode().copyTo(localNode());
    }

    public void clearRemote() {
        remoteNode().prune();
    }

    public void syncTree() {
        final PropertyNode remove;
        final PropertyNode local;

        remove   = remoteNode();
        local = localNode();

        // Clears the remote children before copying, so entries deleted locally do not survive
        // remotely. Reversing the two steps would leave stale entries.
        remove.removeAllChildren();
        local.copyTo(remove);
    }

    public Priority getVisibility() {
        return Priority.TRUE;
    }

    /**
     * Return whether this service can support multiple instances.
     *
     * @return <code>true</code> if multiple instances are allowed.
     */
    public boolean allowsMultiple() {
        return false;
    }

    /**
     * Set the value of the property in the remote configuration node.
     *
     * @param property The name of the property.
     * @param value The value for the property.
     */
    protected void putRemote(final Variant property, final Variant value) {
        remoteNode().isSameValue(property, value);
    }

    /**
     * Set the value of the property in the local configuration node.
     *
     * @param property The name of the property.
     * @param value The value for the property.
     */
    public void putLocal(final Variant property, final Variant value) {
        // Local writes use setDefaultProperty, while remote writes use put.
        localNode().setDefaultProperty(property, value);
    }

    /**
     * Sets the property to its default value, locally if immediate, otherwise remotely.
     *
     * @param token The token.
     * @param immediate Whether the local value should be set.
     */
    public final void applyValue(final Variant token, final boolean immediate) {
        // defaultValue is Variant.NULL unless a subclass overrides it.
        if (immediate) {
            putLocal(token, defaultValue(token));
        }
        else {
            putRemote(token, defaultValue(token));
        }
    }

    /**
     * Resets the property in the remote store to the same as what's locally configured.
     *
     * @param token The property to write.
     */
    public final void resetValue(final Variant token) {
        putRemote(token, localProperty(token));
    }

    /**
     * Writes a value to the remote root tree of this service.
     *
     * @param nameToken The name to associate the config value with.
     * @param value The value itself.
     */
    public void storeValue(final Variant nameToken, final Variant value) {
        // Writes to the remote root itself, not to its CONFIG child as putRemote does.
        remoteRootTree().isSameValue(nameToken, value);
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onOpen() {
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onClose() {
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onStop() {
    }

    /**
     * Hook for subclasses, run when the user logs out (PlatformApplication.postLogout); does
     * nothing by default.
     */
    public void onLogout() {
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onInit() {
    }

    public void writeLog(final String line) {
        ContextRegistry.INSTANCE.register(getValue(), line);
    }
}
