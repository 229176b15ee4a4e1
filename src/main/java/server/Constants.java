package server;

/**
 * Further names of the property tree, of services and of languages (see {@link ConfigKeys}, whose
 * names this class also carries).
 */
public final class Constants extends ConfigKeys {

    // --- services and tasks

    public static final Variant CONFIG_MANAGER_ID = Variant.internString("configManager");
    public static final Variant RESOURCE_MANAGER_ID = Variant.internString("resourceManager");
    /** Resource type ResourceManager.getResource looks up. */
    public static final Variant RESOURCE_TYPE = Variant.internString("resource");
    public static final Variant SESSION_SERVICE = Variant.internString("session");
    public static final Variant MEDIA_SERVICE = Variant.internString("media");
    public static final Variant TIMER_SERVICE = Variant.internString("timer");
    public static final Variant OBJECT_REGISTRY = Variant.internString("objects");
    public static final Variant STARTUP_QUEUE = Variant.internString("startupQueue");
    public static final Variant DEFAULT_REQUEST = Variant.internString("request");
    public static final Variant LAUNCH_PLUGIN = Variant.internString("launch");
    public static final Variant gt = Variant.internString("noop");

    // --- the timer service: its clock and the ticks it fires

    public static final Variant TIMER_TIME = Variant.internString("time");
    public static final Variant TICK_50MS = Variant.internString("tick50ms");
    public static final Variant TICK_100MS = Variant.internString("tick100ms");
    public static final Variant TICK_500MS = Variant.internString("tick500ms");
    public static final Variant TICK_1S = Variant.internString("tick1s");
    public static final Variant TICK_1MIN = Variant.internString("tick1min");
    public static final Variant TICK_1H = Variant.internString("tick1h");

    // --- properties and attributes

    public static final Variant INITIALIZING_PROPERTY = INITIALIZING;
    public static final Variant LENGTH = Variant.internString("length");
    public static final Variant NUMERIC = itemsKey;
    public static final Variant JID_ATTRIBUTE = Variant.internString("jid");
    public static final Variant JID_NODE = Variant.internString("jidNode");
    public static final Variant ITERATOR = Variant.internString("iterator");

    // --- platforms (SystemInfo.isOnPlatform)

    public static final Variant WINDOWS_PLATFORM = Variant.internString("windows");
    public static final Variant MAC_PLATFORM = Variant.internString("mac");
    public static final Variant LINUX_PLATFORM = Variant.internString("linux");

    // --- languages

    public static final Variant ZH_CN_LOCALE_KEY = Variant.internString("zh_CN");
    public static final Variant BASE_LOCALE_KEY = Variant.internString("zh");

    private Constants() {
    }
}
