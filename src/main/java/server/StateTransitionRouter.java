package server;

public class StateTransitionRouter extends AbstractService {
    // known instance
    public static final StateTransitionRouter INSTANCE = new StateTransitionRouter();
    private static final Variant state = ConfigKeys.ROOT_KEY;

    protected StateTransitionRouter() {}

    @Override
    public final Variant getValue() {
        return state;
    }

    @Override
    protected void onPostStart() {
        applyValue(ConfigKeys.STATE_KEY, true);
        applyValue(ConfigKeys.ENABLED_KEY, true);
        registerState(ConfigKeys.STATE_DEFAULT);
        registerState(ConfigKeys.DATA_KEY);
        registerState(ConfigKeys.COUNT_KEY);
    }

    private void registerState(Variant ste) {
        getTable().getOrCreateItem(ste, true).isSameValue(ConfigKeys.VALUE_KEY, ste);
    }

    // table with registered states
    private PropertyNode getTable() {
        return remoteRootTree().getOrCreateChild(ConfigKeys.TABLE_KEY);
    }

    @Override
    public Variant readRemote(Variant key, Variant... vars) {
        if (ConfigKeys.STATE_KEY.sameAs(key)) {
            assert vars.length == 1;
            PropertyNode el = getTable().getOrCreateItem(vars[0].getHandler(), true);

            el.convert(ConfigKeys.VALUE_KEY);
        } else if (ConfigKeys.TABLE_KEY.sameAs(key)) {
            return getTable();
        }

        return super.readRemote(key, vars);
    }

    // defaults when not set yet
    @Override
    protected Variant defaultValue(Variant key) {
        if (ConfigKeys.STATE_KEY.sameAs(key)) {
            return ConfigKeys.STATE_DEFAULT;
        } else if (ConfigKeys.ENABLED_KEY.sameAs(key)) {
            return Variant.FALSE;
        } else {
            assert false;
            return Variant.NULL;
        }
    }
}
