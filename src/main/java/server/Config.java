package server;

/**
 * The configuration keys of the server. Each key is resolved from the real-time properties (keys
 * flagged {@link Flags#CACHED}), the secondary properties ({@link #HUD_PATH_SERVER}), the main
 * properties (conf/server.properties) and then its default; see {@link ConfigKey}. Legacy property
 * names are mapped to these ids in ConfigKey.
 * <p>
 * Relative paths are taken relative to the working directory, the one that holds conf/.
 */
public class Config {

    // --- this server instance

    public static final ServerNameProperty INSTANCE_SERVER_ID =
            new ServerNameProperty("INSTANCE_SERVER_ID", "instance.serverId");

    public static final StringSetting INSTANCE_COUNTRY =
            new StringSetting("INSTANCE_COUNTRY", "instance.country", "US");

    public static final BooleanVariable INSTANCE_WATCHDOG_ENABLED =
            new BooleanVariable("INSTANCE_WATCHDOG_ENABLED", "instance.watchdog.enabled", true, Flags.DEFAULT | Flags.CACHED);

    /**
     * Milliseconds between two watchdog checks; WatchdogThread uses at least 30000.
     */
    public static final LongSetting INSTANCE_WATCHDOG_PERIOD =
            new LongSetting("INSTANCE_WATCHDOG_PERIOD", "instance.watchdog.period", "60000", Flags.DEFAULT | Flags.CACHED);

    /**
     * Directory of the HUD client versions offered for download.
     */
    public static final PathSetting INSTANCE_VERSIONS_PATH =
            new PathSetting("INSTANCE_VERSIONS_PATH", "instance.path.versions", "var/versions");

    // --- HUD server files

    /**
     * Secondary properties: read after the main properties file and override it.
     */
    public static final PathSetting HUD_PATH_SERVER =
            new PathSetting("HUD_PATH_SERVER", "hud.path.server", "conf/hud-server.properties");

    /**
     * Properties re-read while the server runs; only keys flagged CACHED see them.
     */
    public static final PathSetting HUD_PATH_REALTIME_PROPERTIES =
            new PathSetting("HUD_PATH_REALTIME_PROPERTIES", "hud.path.realTimeProperties", "conf/realtime.properties");

    /**
     * The HUD users (u3).
     */
    public static final PathSetting U3_FILE =
            new PathSetting("U3_FILE", "hud.path.users", "conf/u3.xml");

    /**
     * The group permissions (p3).
     */
    public static final PathSetting P3_FILE =
            new PathSetting("P3_FILE", "hud.path.permissions", "conf/p3.xml");

    /**
     * The web launcher definitions (w3).
     */
    public static final PathSetting HUD_PATH_WEB_LAUNCHER =
            new PathSetting("HUD_PATH_WEB_LAUNCHER", "hud.path.webLauncher", "conf/w3.xml");

    public static final PathSetting HUD_PATH_FORMATTING =
            new PathSetting("HUD_PATH_FORMATTING", "hud.path.formatting", "conf/formatting.xml");

    public static final PathSetting HUD_PATH_IPHONES =
            new PathSetting("HUD_PATH_IPHONES", "hud.path.iphones", "conf/iphones.xml");

    /**
     * The linked HUD servers.
     */
    public static final PathSetting HUD_PATH_SERVERS =
            new PathSetting("HUD_PATH_SERVERS", "hud.path.servers", "conf/linked.xml");

    /**
     * The Kerberos settings (k3).
     */
    public static final PathSetting HUD_PATH_KERBEROS =
            new PathSetting("HUD_PATH_KERBEROS", "hud.path.kerberos", "conf/k3.xml");

    /**
     * Threshold of the server log: a message is written when its level is above this one.
     */
    public static final LogLevelProperty HUD_SERVER_LOGLEVEL =
            new LogLevelProperty("HUD_SERVER_LOGLEVEL", "hud.server.loglevel", java.util.logging.Level.CONFIG, Flags.DEFAULT | Flags.CACHED);

    public static final BooleanVariable HUD_SERVER_CSV_LOGGING =
            new BooleanVariable("HUD_SERVER_CSV_LOGGING", "hud.server.csvLogging", false, Flags.DEFAULT | Flags.CACHED);

    // --- caches written by the server

    public static final PathSetting CACHE_U3_PATH =
            new PathSetting("CACHE_U3_PATH", "cache.path.u3", "var/cache/u3.xml");

    public static final PathSetting CACHE_QUEUES_PATH =
            new PathSetting("CACHE_QUEUES_PATH", "cache.path.queues", "var/cache/queues.xml");

    /**
     * Directory of the per-user files (roster, history, private storage).
     */
    public static final PathSetting CACHE_USERS_PATH =
            new PathSetting("CACHE_USERS_PATH", "cache.path.users", "var/users");

    // --- the PBX (Asterisk)

    /**
     * Host of the Asterisk Manager Interface. Blank: the bindaddr of manager.conf, else localhost.
     */
    public static final StringSetting PBX_AMI_HOST =
            new StringSetting("PBX_AMI_HOST", "pbx.ami.host", null);

    /**
     * AMI port. 0: the port of manager.conf, else 5038.
     */
    public static final PortSetting PBX_AMI_PORT =
            new PortSetting("PBX_AMI_PORT", "pbx.ami.port", 0);

    /**
     * AMI user. Blank: hudpro.
     */
    public static final StringSetting PBX_AMI_USER =
            new StringSetting("PBX_AMI_USER", "pbx.ami.user", null);

    /**
     * AMI password. Blank: the secret of the user's section in manager.conf.
     */
    public static final StringSetting PBX_AMI_PASSWORD =
            new StringSetting("PBX_AMI_PASSWORD", "pbx.ami.password", null);

    /**
     * Milliseconds to wait for the AMI connection to open.
     */
    public static final LongSetting PBX_AMI_CONNECTION_TIMEOUT =
            new LongSetting("PBX_AMI_CONNECTION_TIMEOUT", "pbx.ami.connectionTimeout", "10000");

    /**
     * Milliseconds an AMI action waits for its response before its listener is dropped.
     */
    public static final LongSetting PBX_AMI_LISTENERS_TIMEOUT =
            new LongSetting("PBX_AMI_LISTENERS_TIMEOUT", "pbx.ami.listenersTimeout", "60000", Flags.DEFAULT | Flags.CACHED);

    /**
     * Milliseconds between two queue refreshes.
     */
    public static final LongSetting PBX_AMI_QUEUES_INTERVAL =
            new LongSetting("PBX_AMI_QUEUES_INTERVAL", "pbx.ami.queuesInterval", "10000", Flags.DEFAULT | Flags.CACHED);

    /**
     * Milliseconds of one cycle of the PBX thread (read once at start).
     */
    public static final LongSetting PBX_SYNC_TIMEOUT =
            new LongSetting("PBX_SYNC_TIMEOUT", "pbx.sync.timeout", "1000");

    /**
     * Asterisk's configuration directory; resolv.conf is read from its parent.
     */
    public static final PathSetting PBX_PATH_ETC =
            new PathSetting("PBX_PATH_ETC", "pbx.path.etc", "/etc/asterisk");

    /**
     * Asterisk's voicemail spool: one directory per voicemail context, in it one per mailbox.
     */
    public static final PathSetting PBX_PATH_VMBOX =
            new PathSetting("PBX_PATH_VMBOX", "pbx.vmbox.dir", "/var/spool/asterisk/voicemail");

    public static final PathSetting PBX_PATH_MANAGER =
            new PathSetting("PBX_PATH_MANAGER", "pbx.path.manager", "/etc/asterisk/manager.conf");

    public static final PathSetting PBX_PATH_QUEUES =
            new PathSetting("PBX_PATH_QUEUES", "pbx.path.queues", "/etc/asterisk/queues.conf");

    public static final PathSetting PBX_PATH_PARK =
            new PathSetting("PBX_PATH_PARK", "pbx.path.park", "/etc/asterisk/parking.conf");

    /**
     * Directory of the user pictures.
     */
    public static final PathSetting PBX_PATH_IMAGES =
            new PathSetting("PBX_PATH_IMAGES", "pbx.path.images", "var/images");

    public static final BooleanVariable PBX_SIP_STATUS_UNKNOWN_AS_REGISTERED =
            new BooleanVariable("PBX_SIP_STATUS_UNKNOWN_AS_REGISTERED", "pbx.sip.status.unknownAsRegistered", false);

    // --- XMPP

    public static final PortSetting XMPP_CLIENT_PORT =
            new PortSetting("XMPP_CLIENT_PORT", "xmpp.client.port", 5222);

    public static final PortSetting XMPP_SERVER_PORT =
            new PortSetting("XMPP_SERVER_PORT", "xmpp.server.port", 5269);

    public static final PortSetting XMPP_COMPONENT_PORT =
            new PortSetting("XMPP_COMPONENT_PORT", "xmpp.component.port", 5275);

    /**
     * The server name clients and other servers address; blank: {@link #INSTANCE_SERVER_ID}.
     */
    public static final ServerProperty XMPP_SERVER_NAME_PRIMARY =
            new ServerProperty("XMPP_SERVER_NAME_PRIMARY", "xmpp.server.name.primary", INSTANCE_SERVER_ID);

    /**
     * Further names of this server, comma separated.
     */
    public static final DelimitedStringField XMPP_SERVER_NAME_ALIASES =
            new DelimitedStringField("XMPP_SERVER_NAME_ALIASES", "xmpp.server.name.aliases", null);

    /**
     * The key store of the XMPP connections.
     */
    public static final PathSetting XMPP_PATH_CERT =
            new PathSetting("XMPP_PATH_CERT", "xmpp.path.cert", "conf/hud.keystore");

    /**
     * Incoming server-to-server connections.
     */
    public static final BooleanVariable XMPP_S2S_S_ENABLED =
            new BooleanVariable("XMPP_S2S_S_ENABLED", "xmpp.s2s_s.enabled", true);

    /**
     * Outgoing server-to-server connections.
     */
    public static final BooleanVariable XMPP_S2S_C_ENABLED =
            new BooleanVariable("XMPP_S2S_C_ENABLED", "xmpp.s2s_c.enabled", true);

    public static final BooleanVariable XMPP_GTALK_ENABLED =
            new BooleanVariable("XMPP_GTALK_ENABLED", "xmpp.gtalk.enabled", false, Flags.DEFAULT | Flags.CACHED);

    public static final BooleanVariable XMPP_HISTORY_ENABLED =
            new BooleanVariable("XMPP_HISTORY_ENABLED", "xmpp.history.enabled", true, Flags.DEFAULT | Flags.CACHED);

    public static final BooleanVariable XMPP_SERVER_BUSY_ENABLED =
            new BooleanVariable("XMPP_SERVER_BUSY_ENABLED", "xmpp.serverBusy.enabled", true, Flags.DEFAULT | Flags.CACHED);

    public static final BooleanVariable XMPP_COMPRESSION_ENABLED =
            new BooleanVariable("XMPP_COMPRESSION_ENABLED", "xmpp.compression.enabled", true, Flags.DEFAULT | Flags.CACHED);

    /**
     * Compression buffer of a client connection in kilobytes (the key gives bytes).
     */
    public static final BandwidthLimit XMPP_COMPRESSION_BLOCK_SIZE =
            new BandwidthLimit("XMPP_COMPRESSION_BLOCK_SIZE", "xmpp.compression.blockSize", 1024);

    // --- admin console

    public static final PortSetting ADMIN_PORT =
            new PortSetting("ADMIN_PORT", "admin.port", 9090);

    /**
     * The admin web application: a .war file or an unpacked directory.
     */
    public static final PathSetting ADMIN_WAR =
            new PathSetting("ADMIN_WAR", "admin.war", "webapps/admin");

    /**
     * The Jetty defaults descriptor applied before the web application's own web.xml.
     */
    public static final PathSetting ADMIN_WEBDEFAULT =
            new PathSetting("ADMIN_WEBDEFAULT", "admin.webdefault", "conf/webdefault.xml");

    /**
     * The admin console's users: lines "name=password" (password plain or in Jetty's OBF:/MD5:/CRYPT:
     * form). Without the file nobody can log in.
     */
    public static final PathSetting ADMIN_USERS =
            new PathSetting("ADMIN_USERS", "admin.users", "conf/admin-users.properties");

    // --- client updates, call menu, SMS

    /**
     * Where the list of HUD client versions is fetched from.
     */
    public static final StringSetting CP_VERSIONS_URL =
            new StringSetting("CP_VERSIONS_URL", "cp.versions.url", null);

    public static final StringSetting CALL_MENU_TITLE =
            new StringSetting("CALL_MENU_TITLE", "call.menu.title", "Call", Flags.DEFAULT | Flags.CACHED);

    /**
     * Templates of the SMS mail; %%name%%, %%from%%, %%body%%, %%number%%, %%subject%% and
     * %%mail%% are replaced by the values of the message.
     */
    public static final StringSetting SMS_FROM =
            new StringSetting("SMS_FROM", "sms.from", "%%from%%", Flags.DEFAULT | Flags.CACHED);

    public static final StringSetting SMS_SUBJECT =
            new StringSetting("SMS_SUBJECT", "sms.subject", "", Flags.DEFAULT | Flags.CACHED);

    public static final StringSetting SMS_BODY =
            new StringSetting("SMS_BODY", "sms.body", "%%body%%", Flags.DEFAULT | Flags.CACHED);

    /**
     * Mail-to-SMS gateways (mail address templates such as %%number%%@gateway), separated by ';'.
     */
    public static final StringSetting SMS_GATEWAYS =
            new StringSetting("SMS_GATEWAYS", "sms.gateways", "", Flags.DEFAULT | Flags.CACHED);

    // --- developer switches: fixed to their defaults in an obfuscated build

    public static final BooleanVariable DEV_PERMISSIONS_DISABLED =
            new BooleanVariable("DEV_PERMISSIONS_DISABLED", "dev.permissions.disabled", false, Flags.DEFAULT | Flags.LOCKED);

    /**
     * Permissions granted to everyone, comma separated.
     */
    public static final StringListProperty DEV_PERMISSIONS_ALLOW =
            new StringListProperty("DEV_PERMISSIONS_ALLOW", "dev.permissions.allow", null, Flags.DEFAULT | Flags.LOCKED);

    /**
     * Permissions taken from everyone, comma separated.
     */
    public static final StringListProperty DEV_PERMISSIONS_DENY =
            new StringListProperty("DEV_PERMISSIONS_DENY", "dev.permissions.deny", null, Flags.DEFAULT | Flags.LOCKED);

    public static final BooleanVariable DEV_SCENARIO_RECORDING =
            new BooleanVariable("DEV_SCENARIO_RECORDING", "dev.scenario.recording", false, Flags.DEFAULT | Flags.LOCKED);

    /**
     * Directory the recorded AMI scenarios are written to.
     */
    public static final PathSetting DEV_SCENARIO_PATH =
            new PathSetting("DEV_SCENARIO_PATH", "dev.scenario.path", "var/scenarios", Flags.DEFAULT | Flags.LOCKED);

    /**
     * The statistics' counting (the admin console's traffic charts), which any build can switch on.
     */
    public static final BooleanVariable DEV_STAT_ENABLED =
            new BooleanVariable("DEV_STAT_ENABLED", "dev.stat.enabled", false, Flags.DEFAULT);

    /**
     * File the statistics are appended to.
     */
    public static final PathSetting DEV_STAT_PATH =
            new PathSetting("DEV_STAT_PATH", "dev.stat.path", "var/stat.dat", Flags.DEFAULT);

    protected Config() {
    }
}
