/*
 * Keeps the links between a user, its component session and its device consistent in both
 * directions. link rewires each side in turn, detaching objects from former partners before
 * attaching new ones, while unlink only takes the user and session off the device. The static
 * inProgress flag is set for the duration of either call and cleared in finally, even on
 * exception.
 */
package server;

public class LinkUtil {
  public static boolean inProgress = false;

  public static void link(ClientUser user, ComponentSession client, DeviceState agent) {
    assert user != null;
    assert client != null;
    assert agent != null;
    try {
      inProgress = true;
      // Captured before linkFirst overwrites it, so linkBoth can still take the user's previous
      // session off the new device.
      ComponentSession clientOld = user.getExtension();
      if (user != null) linkFirst(user, client, agent);
      if (client != null) linkBoth(user, client, agent, clientOld);
      if (agent != null) linkSecond(user, client, agent);
      assert agent.isValid();
    } finally {
      inProgress = false;
    }
  }

  private static void linkSecond(ClientUser user, ComponentSession client, DeviceState agent) {
    assert agent != null;
    agent.addExtension(client);
    agent.addUser(user);
  }

  private static void linkBoth(ClientUser user, ComponentSession client, DeviceState agent,
      ComponentSession clientOld) {
    assert client != null;
    ClientUser oldUser = client.getUser();
    if (!ObjectUtils.equals(oldUser, user) && oldUser != null)
      oldUser.setExtension(null);
    client.setUser(user);
    DeviceState oldAgent = client.getDevice();
    if (!ObjectUtils.equals(oldAgent, agent) && oldAgent != null)
      oldAgent.removeExtension(client);
    if (!ObjectUtils.equals(client, clientOld) && agent != null && clientOld != null)
      agent.removeExtension(clientOld);
    client.setDevice(agent);
  }

  /**
   * Unhooks the user's former session and former device when they differ from the new ones, then
   * points the user at both.
   */
  private static void linkFirst(ClientUser user, ComponentSession client, DeviceState agent) {
    assert user != null;
    ComponentSession oldClient = user.getExtension();
    if (!ObjectUtils.equals(oldClient, client) && oldClient != null)
      oldClient.setUser(null);
    user.setExtension(client);
    DeviceState oldAgent = user.getDevice();
    if (!ObjectUtils.equals(oldAgent, agent) && oldAgent != null)
      oldAgent.removeUser(user);
    user.setDevice(agent);
  }

  public static void unlink(ClientUser user, ComponentSession client, DeviceState agent) {
    try {
      inProgress = true;
      if (agent != null) {
        agent.removeUser(user);
        agent.removeExtension(client);
      }
    }  finally {
      inProgress = false;
    }
  }
}
