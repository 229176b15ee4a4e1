package server;

/**
 * Names used as keys in the in-memory property tree (RootElement and the trees of the services),
 * as names of services, stores and script functions, as element and attribute names of the
 * resource index, and as language keys. These are not keys of the configuration files: those are
 * in {@link Config}.
 */
public class ConfigKeys {

    // --- tree structure of the services (/config/services/..., /remote/services/...)

    public static final Variant CONFIG = Variant.internString("config");
    public static final Variant SERVICES = Variant.internString("services");
    public static final Variant REMOTE = Variant.internString("remote");
    public static final Variant PENDING = Variant.internString("pending");
    public static final Variant NAME = Variant.internString("name");
    public static final Variant RESULT = Variant.internString("result");

    /**
     * The item count of a node with items.
     */
    public static final Variant itemsKey = Variant.internString("items");
    /**
     * A property a transient node does not write out.
     */
    public static final Variant hiddenKey = Variant.internString("hidden");
    /**
     * Values under this key record no listeners.
     */
    public static final Variant UNTRACKED = Variant.internString("untracked");

    /**
     * Property that gets an InitializingConnection in a persistent node: its item count, guarded
     * like the itemsKey property of any node.
     */
    public static final Variant INITIALIZING = itemsKey;
    public static final Variant CONNECTION = INITIALIZING;
    public static final Variant SHUTDOWN = RESULT;

    // --- the stores ConfigFileWriter registers

    public static final Variant cM = CONFIG;
    public static final Variant ut = Variant.internString("persistent");

    // --- names of services

    public static final Variant MODEL_SERVICE = Variant.internString("model");
    public static final Variant BROWSER_KEY = Variant.internString("browser");
    public static final Variant PBX_TYPE = Variant.internString("pbx");
    public static final Variant INSTALL_STATE = Variant.internString("installState");
    public static final Variant UPDATE = Variant.internString("update");
    public static final Variant ROOT_KEY = Variant.internString("states");

    // --- state tables (StateTransitionRouter, CompositeAction)

    public static final Variant TABLE_KEY = Variant.internString("table");
    public static final Variant STATE_KEY = Variant.internString("state");
    public static final Variant STATE_DEFAULT = Variant.internString("default");
    public static final Variant ENABLED_KEY = Variant.internString("enabled");
    public static final Variant VALUE_KEY = Variant.internString("value");
    public static final Variant DATA_KEY = Variant.internString("data");
    public static final Variant COUNT_KEY = Variant.internString("count");
    public static final Variant COMMIT_KEY = Variant.internString("commit");

    // --- client updates

    public static final Variant UPDATE_ALLOWED = Variant.internString("updateAllowed");
    public static final Variant UPDATE_SECONDS_REMAINING = Variant.internString("updateSecondsRemaining");
    public static final Variant CHECK_FOR_UPDATE = Variant.internString("checkForUpdate");
    public static final Variant UPDATE_INTERVAL = Variant.internString("updateInterval");
    public static final Variant LAST_UPDATE_CHECK = Variant.internString("lastUpdateCheck");
    public static final Variant LAST_BUILD_NUMBER = Variant.internString("lastBuildNumber");
    public static final Variant UPDATE_GROUP = Variant.internString("updateGroup");
    public static final Variant SERVER_VERSION = Variant.internString("serverVersion");
    public static final Variant PROGRESS_KEY = Variant.internString("updateProgress");
    public static final Variant ALERT_KEY = Variant.internString("updateAlert");
    public static final Variant ALERT_GROUP_KEY = Variant.internString("updateAlerts");

    // --- plugins

    public static final Variant pluginSettingsKey = Variant.internString("pluginSettings");
    public static final Variant otherSettingsKey = Variant.internString("otherSettings");
    public static final Variant pluginKey = Variant.internString("plugins");
    public static final Variant platformVersionKey = Variant.internString("platformVersion");

    // --- resource index (ResourceFile) and script functions

    public static final Variant ROOT_TAG = Variant.internString("resources");
    public static final Variant ENTRY_TAG = Variant.internString("resource");
    public static final Variant TEMPLATE_ATTR = Variant.internString("type");
    public static final Variant TYPE_ID_ATTR = Variant.internString("typeId");
    public static final Variant FILE_ID_ATTR = Variant.internString("file");
    public static final Variant OFFSET_ATTR = Variant.internString("id");
    public static final Variant RESOURCE_FUNCTION = Variant.internString("resource");
    public static final Variant RESOURCE_NUMBER_FUNCTION = Variant.internString("resourceNumber");

    /**
     * Value types ChannelTypeResolver knows.
     */
    public static final Variant longStringKey = Variant.internString("longString");
    public static final Variant emptyCheckKey = Variant.internString("emptyCheck");

    // --- languages: a locale's own key, then the other keys it answers to

    public static final Variant ENGLISH = Variant.internString("en");
    public static final Variant SPANISH = Variant.internString("es");
    public static final Variant SPANISH_ALTERNATE = Variant.internString("es_ES");
    public static final Variant DEFAULT_VALUE = Variant.internString("fr");
    public static final Variant FALLBACK_VALUE = Variant.internString("fr_FR");
    public static final Variant chinese = Variant.internString("zh_TW");
    public static final Variant chineseSimplified = Variant.internString("zh_HK");

    protected ConfigKeys() {
    }
}
