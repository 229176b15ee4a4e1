/*
 * Config key whose string value is parsed into a ServerName and cached, paired with a separate
 * short-name setting. getUserName uses the short-name setting if it is set and otherwise
 * normalizes the parsed server name. clearCache resets both caches and the inner setting, so the
 * next read resolves again.
 */
package server;

public class ServerNameProperty extends ConfigKey implements ValueHolder {
    private ServerName cachedValue;
    private final StringSetting shortName;
    private String cachedShortName;

    public ServerNameProperty(String name, String defaultValue) {
        super(name, defaultValue, ValueType.String, "");

        this.shortName = new StringSetting(name, defaultValue + ".short", null);
    }

    @Override
    public String getMetaName() {
        return getValue().toString();
    }

    @Override
    public ServerName getValue() {
        // Parsed on first read and reused until clearCache runs.
        if (this.cachedValue == null) {
            this.cachedValue = ServerName.of(super.resolveValue());
        }

        return this.cachedValue;
    }

    public String getUserName() {
        if (this.cachedShortName == null) {
            String value = this.shortName.getValue();

            // A null setting falls back to the normalized server name; the result is cached in
            // both cases.
            if (value != null)
                this.cachedShortName = value;
            else
                this.cachedShortName = ServerNameNormalizer.normalize(getValue().serverName);
        }

        return this.cachedShortName;
    }

    @Override
    protected void clearCache() {
        this.shortName.clearCache();
        this.cachedValue = null;
        this.cachedShortName = null;
    }


}
