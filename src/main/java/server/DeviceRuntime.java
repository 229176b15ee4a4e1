/*
 * Tracks one device's registration status, ping time and status cause, and publishes its presence.
 * The starting status comes from the kind of device payload. The constructor and every real status
 * change call onDeadChanged. While the runtime is alive, sync dispatches a PresenceStatus with the
 * server, device id, status and a copy of the device's user keys.
 */
package server;

import java.util.ArrayList;

public class DeviceRuntime extends StackedTask {
    private final DeviceState device;
    private int pingTime;
    private RegistrationStatus status;
    private String statusCause;

    public DeviceRuntime(DeviceState provider) {
        super(provider.getOwner());
        device = provider;
        // The zap check runs first, then devnull; any other payload starts as Unknown.
        if (provider.getPayload().isZap()) {
            status = RegistrationStatus.Registered;
        } else if (provider.getPayload().isDevNull()) {
            status = RegistrationStatus.Unregistered;
        } else {
            status = RegistrationStatus.Unknown;
        }
        onDeadChanged();
    }

    public Buffer appendDetails(Buffer buff) {
        buff.appendText("\t\tDevice Runtime: ");
        LogFormat.appendField(buff, "pingTime", String.valueOf(pingTime));
        LogFormat.appendField(buff, "status", status.toString());
        LogFormat.appendField(buff, "statusCause ", statusCause);
        buff.append('\n');
        return buff;
    }

    @Override
    public DeviceId getPayload() {
        return device.getPayload();
    }

    public RegistrationStatus getStatus() {
        return status;
    }

    public void setPingTime(Integer value) {
        // A null ping time is stored as -1.
        int time = (value == null) ? -1 : value.intValue();
        // Values are compared boxed; an equal value leaves the field unchanged.
        if (!ObjectUtils.equals(pingTime, time)) {
            pingTime = time;
        }
    }

    public void setStatus(RegistrationStatus status) {
        assert (status != null);
        if (!ObjectUtils.equals(this.status, status)) {
            this.status = status;
            onDeadChanged();
        }
    }

    /**
     * An empty name sets Unknown. An unrecognised name makes valueOf throw, and the exception is
     * logged with the status left unchanged. For example, "Registered" sets Registered.
     */
    public void setStatusByName(String value) {
        if (ParseUtil.isEmpty(value)) {
            setStatus(RegistrationStatus.Unknown);
            return;
        }
        try {
            setStatus(RegistrationStatus.valueOf(value));
        } catch (Throwable e) {
            Log.logException(e);
        }
    }

    public void setStatusCause(String answer) {
        if (!ObjectUtils.equals(statusCause, answer)) {
            statusCause = answer;
        }
    }

    @Override
    public void sync() {
        // A dead runtime dispatches nothing, and the assertion expects its device to be dead as
        // well.
        if (isDead()) {
            assert device.isDead() : "Dead runtime in alive device: " + device.getPayload();
        } else {
            PresenceStatus stat = new PresenceStatus();
            stat.key = getServer();
            stat.deviceId = device.getPayload();
            stat.status = status.status;
            // Copying into a new ArrayList keeps the message's user list separate from the
            // device's collection.
            stat.users = new ArrayList<>(device.getUserKeys());
            dispatch(stat);
        }
    }

    @Override
    public void onDeadChanged() {
        super.onDeadChanged();
    }
}
