/*
 * Reads the update group from remote configuration into UpdateChecker.group, falling back to
 * normal when the value is missing or null.
 */
package server;

final class QualityLoaderTask implements Runnable {
    @Override
    public void run() {
        Variant value = UpdateManager.getInstance().readRemote(ConfigKeys.UPDATE_GROUP);
        if (value == null || value.isNull())
            value = Variant.fromString("normal");
        UpdateChecker.group = value.asString();
    }
}
