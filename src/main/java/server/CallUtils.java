package server;

import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class CallUtils extends ServerUtils {
  /**
   * Both defaults are 1.
   */
  public static final Integer DEFAULT_PRIORITY = 1;

  public static final Integer DEFAULT_WEIGHT = 1;

  static final String BRIDGE_PREFIX = "bridge";

  static final String BARGE_PREFIX = "barge";

  static final String INTERNAL_INVISIBLE = "internal-invisible";

  public static final String DIAL_CONTEXT = "Dial";
  public static final String MACRO_CONTEXT = "Macro";
  public static final String INTERNAL_CONTEXT = "internal";

  public static final String XFER_TO_HOLD = "xfer-to-hold";
  public static final String CALL_MENU = "callMenu";

  public static final String SYSTEM = "system";

  /**
   * builds the server name for the given permissions server id, using the
   * domain of the configured instance server id. asserts that the server id is
   * a number.
   * 
   * @param serverId
   *          number string without 's' prefix
   * @return server name
   */
  public static ServerName getServerIdentity(String serverId) {
    assert !StringUtils.isEmpty(serverId) : "empty server id in permissions";
    assert serverId.matches("^\\d+$") : "only digits allowed. received: "
        + serverId;
    ServerName serverName = Config.INSTANCE_SERVER_ID.getValue();
    int firstDot = serverName.serverName.indexOf('.');
    String baseDomain;
    // Without a dot, the fixed fallback domain is used after the assertion; this is reached only
    // when assertions are off.
    if (firstDot < 0) {
      assert false : "instance.serverid config property does not contain dots";
      baseDomain = ".server.example";
    } else {
      baseDomain = serverName.serverName.substring(firstDot);
    }
    // A serverId that already contains the base domain is returned unchanged, without the 's'
    // prefix.
    if (serverId.contains(baseDomain)) {
      return ServerName.of(serverId);
    }
    return ServerName.of("s" + serverId + baseDomain);
  }

  public static String getBargeName() {
    return BARGE_PREFIX;
  }

  /**
   * @return "2" followed by the given number
   */
  public static String withTwoPrefix(String userNumber) {
    return "2" + userNumber;
  }

  public static String getInternalInvisibleName() {
    return INTERNAL_INVISIBLE;
  }

  /**
   * @return "bridge{originalNumber}"
   */
  public static String bridgeNameFor(OriginalNumberExtension userNumber) {
    return BRIDGE_PREFIX + userNumber.originalNumber;
  }

  /**
   * @return "barge{originalNumber}"
   */
  public static String bargeNameFor(OriginalNumberExtension userNumber) {
    return BARGE_PREFIX + userNumber.originalNumber;
  }

  /**
   * The prefix match is case-sensitive; a null destination throws.
   */
  public static boolean isConference(String destination) {
    return destination.startsWith("Conference");
  }

  public static boolean isXferToHold(String destCtx) {
    return XFER_TO_HOLD.equals(destCtx);
  }

  public static boolean isXferToVm(String destCtx) {
    return "xfer-to-vm".equals(destCtx);
  }

  /**
   * Adds each payload to ids and returns that same list. Null connections leave ids unchanged, and
   * every element must be a Resource.
   */
  public static List collectIds(Iterable connections, List ids) {
    if (connections != null) {
      for (Iterator it = connections.iterator(); it.hasNext();) {
        Resource child = (Resource) it.next();
        ids.add(child.getPayload());
      }
    }
    return ids;
  }

  /**
   * builds a channel name from the call's extensions, the kind of call, the
   * current time, a random number and a formatted date.
   */
  public static String buildChannelName(CallLeg currentCall) {

    long time = System.currentTimeMillis();
    Buffer buffer = BufferFactory.allocateFromString("user-");
    buffer.appendValue(currentCall.getStore().extension);
    buffer.append('-');
    buffer.appendValue(currentCall.getTarget().extension);
    buffer.append('-');
    ConferenceType status = currentCall.getStatus();
    if (status == ConferenceType.NORMAL) {

      if (currentCall.isHeld()) {
        buffer.appendValue("office_in");
      } else {
        buffer.appendValue("office_out");
      }

    } else if (status == ConferenceType.CONFERENCE) {
      buffer.appendValue("conference");
    } else {
      // Any status other than NORMAL or CONFERENCE is written as "queue"; the assertion alone
      // enforces QUEUE.
      assert status == ConferenceType.QUEUE;
      buffer.appendValue("queue");
    }
    buffer.append('-');
    // Epoch milliseconds divided by 1000, giving whole seconds.
    buffer.appendValue(time / 1000);
    buffer.append('-');
    // The random value ranges from 0 to 998. It does not make the name unique.
    buffer.appendValue((int) (Math.random() * 999));
    buffer.append('-');
    // A separate calendar is read here, so the date text can fall a tick after the seconds value.
    buffer
        .appendValue(String.format("%1$ta_%1$tb_%1$td_%1$tY_"
            + "%1$tI_%1$tM_%1$tS_%1$Tp_%1$tZ", new GregorianCalendar()));
    return buffer.asString();
  }

}
