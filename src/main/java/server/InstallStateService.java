package server;

/**
 * Holds the single live instance, which is set in the constructor and cleared in onStop.
 */
public abstract class InstallStateService extends AbstractService
{
    private static InstallStateService instance = null;
    private static final Variant defaultId = ConfigKeys.INSTALL_STATE;

    public static InstallStateService getInstance()
    {
        return instance;
    }

    protected InstallStateService()
    {
        super();
        // Only one instance may exist at a time. A second construction before onStop trips this
        // assert.
        assert instance == null;
        instance = this;
    }

    protected PropertyNode getInstallHistory()
    {
        // Install history is kept in the local tree, while update info is kept in the remote tree.
        return localRootTree().getOrCreateChild(Variant.fromString("installHistory"));
    }

    @Override
    public Variant getValue()
    {
        return defaultId;
    }

    protected PropertyNode getUpdateInfo()
    {
        return remoteRootTree().getOrCreateChild(Variant.fromString("updateInfo"));
    }

    public boolean isFreshInstall()
    {
        PropertyNode updateInfoNode = getUpdateInfo();
        Variant freshInstall = updateInfoNode.getPropertyNode(Variant.fromString("freshInstall"));
        return freshInstall.asBoolean();
    }

    public boolean isVersionChanged()
    {
        Variant versionChanged = getUpdateInfo().convert(Variant.fromString("versionChanged"));
        return versionChanged.asBoolean();
    }

    @Override
    public void onOpen()
    {
        // Reads installHistory's "installed" value and passes its negation for freshInstall, and passes
        // false for versionChanged, every time the service starts.
        PropertyNode installHistoryNode = getInstallHistory();
        boolean installed = installHistoryNode.convert(Variant.fromString("installed")).asBoolean();

        PropertyNode updateInfoNode = getUpdateInfo();
        updateInfoNode.matchesFlag(Variant.fromString("freshInstall"), !installed);
        updateInfoNode.matchesFlag(Variant.fromString("versionChanged"), false);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Clearing the instance lets a later construction pass the assert above.
        instance = null;
    }
}
