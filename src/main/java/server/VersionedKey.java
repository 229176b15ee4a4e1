package server;

public class VersionedKey extends ConfigKey {

    private Version parsedVersion;

    public VersionedKey(String keyFile, String aTypeUrl, String defValue) {
        super(keyFile, aTypeUrl, ValueType.Version, defValue);
    }

    public VersionedKey(String keyFile, String aTypeUrl, String defValue, long mode) {
        super(keyFile, aTypeUrl, ValueType.Version, defValue, mode);
    }

    @Override
    public String getMetaName() {
        return getParsed().toString();
    }

    public Version getParsed() {
        if (parsedVersion == null) {
            parsedVersion = Version.parse(resolveValue());
        }

        return parsedVersion;
    }

    @Override
    protected void clearCache() {
        parsedVersion = null;
    }
}
