package server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The data a HUD client keeps on the server for its user: an update (UserDataUpdateRequest) is
 * stored in the user's private storage, and a request (UserDataRequest) is answered with what was
 * stored last (UserData, without data when nothing was).
 */
class UserDataHandler implements Filter {
	private static final NamePair NAME = new NamePair("urn:com.ixtanex:hud", "UserData");

	final ServerCore server;

	UserDataHandler(ServerCore server) {
		this.server = server;
	}

	@Override
	public boolean accept(AbstractEvent event) {
		File file = ConfigManager.instance.getPrivateFile(event.fromAddress, NAME);
		try {
			if (event instanceof UserDataUpdate) {
				String data = ((UserDataUpdate) event).data;
				Files.write(file.toPath(), (data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
				return true;
			}
			UserData reply = new UserData();
			reply.data = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
			reply.fromAddress = server.getServerJid();
			reply.toAddress = event.fromAddress;
			server.onEvent(reply);
		} catch (java.io.IOException e) {
			Log.logException(e);
		}
		return true;
	}
}
