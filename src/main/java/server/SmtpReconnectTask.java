package server;

import java.util.TimerTask;

class SmtpReconnectTask extends TimerTask {
    final SmsSender owner;

    SmtpReconnectTask(SmsSender sender) {
        this.owner = sender;
    }

    @Override
    public void run() {
        this.owner.reconnect(this);
    }
}
