/*
 * Supplies this setting's default authentication address from the configured server id. One of two
 * named cases picks its own address, and every other case falls back to the first address, as does
 * any Throwable raised while reading the id, which is logged.
 */
package server;

final class AuthenticationUrlProvider extends StringSetting
{
    AuthenticationUrlProvider(String s1, String s2, String s3)
    {
        super(s1, s2, s3);
    }

    @Override
    public String getDefaultValue()
    {
        try {
            switch (Config.INSTANCE_SERVER_ID.getValue().toHudName()) {
                case pbxtra:
                    return "http://cp.provider-one.example/cpu.cgi?do=authenticate";

                case trixbox:
                    return "http://cp.provider-two.example/cpu.cgi?do=authenticate";
            }
            return "http://cp.provider-one.example/cpu.cgi?do=authenticate";
        }
        catch (final Throwable t) {
            Log.logException(t);
        }
        return "http://cp.provider-one.example/cpu.cgi?do=authenticate";
    }
}
