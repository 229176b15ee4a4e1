package server;

public enum ConfigSetting
{
    /** Path to a local update info file; if set, it is read instead of requesting the HUS instance. */
    UpdateXML(""),
    /** Location of the installation file */
    UpdateFile(""),
    /** Forcefully make installation of a new version failed.*/
    UpdateInstallFailed(false),
    /** Forcefully make download attempt failed. */
    UpdateDownloadFailed(false),
    /** Forcefully check onStart if there are any updates not respecting policies. */
    UpdateForceAutoUpdate(false),
    
    
    DisableShowingSplashThroughJava(false),
    DisableOutlookApplicationLogging(true),
    /** True if XMPP protocol must not be installed */
    DisableXmppOnStart(false),
    ShowCallControlHold(false),
    ForceFailedTestCredentials(false),
    
    /** Emulates fail of HUD TAPI installation*/
    ForceHUDTAPIInstallationFailed(false),
    
    ForceOutlookAddOnInstallationFailed(false),
    
    ForceOutlookNotInstalled(false),
    ForcePassedTestCredentials(false),
    /** forcefully allow relay everrides rule. */
    ForceRelayRulesAllow(false),
    ForceSkipSetup(false),
    RemoveCallOnConnectBarge(true),
    RemoveCallOnConnectExt(true),
    RemoveCallOnConnectInbound(true),
    /** if set true, remove call from rb when conect outbound call to hd. */
    RemoveCallOnConnectOutbound(true),
    RemoveCallOnConnectQueue(true),
    RemoveCallOnHangUpCall(true),
    RemoveCallOnHold(true),
    RemoveCallOnParkAdd(true),
    RemoveCallOnParkRemove(true),
    /** If set to true, remove callentry on Ringing inbound calls*/
    RemoveCallOnRingingInbound(true),
    /** If set to true, remove callentry on Ringing outbound calls*/
    RemoveCallOnRingingOutbound(true),
    /**
     * Scenario settings all default to empty strings, including ScenarioTimeout.
     */
    ScenarioCfgDir(""),
    ScenarioName(""),
    ScenarioDescription(""),
    ScenarioOutDir(""),
    ScenarioSrcDir(""),
    ScenarioTimeout(""),
    /**
     * Two %s slots, filled with username then password.
     */
    SettingsServerURL("https://settings.example/hud3/settings/?username=%s&password=%s"),
    ShowScenario(false),
    StartScenarioPlayback(false),
    StartScenarioRecording(false),
    UpdatePolicyURL(""),
    DisableWindowTransparency(false),
    Language(""),
    ForceDNSLookupFailed(false)
    ;
    
    private final String key;

    /**
     * Boolean for flag constants, String for text constants.
     */
    public final Object defaultValue;

    private ConfigSetting()
    {
        // Defaults to Boolean.FALSE.
        this(null, Boolean.FALSE);
    }

    private ConfigSetting(boolean defaultValue)
    {
        this(null, Boolean.valueOf(defaultValue));
    }

    private ConfigSetting(String defaultValue)
    {
        this(null, defaultValue);
    }

    private ConfigSetting(String key, Object defaultValue)
    {
        // Every constant here passes a null key.
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey()
    {
        // A null key yields "TestKey." plus the name, e.g. "TestKey.UpdateXML".
        return key == null ? "TestKey." + name() : key;
    }
}
