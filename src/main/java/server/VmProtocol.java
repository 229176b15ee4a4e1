package server;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VmProtocol extends AbstractTask implements Resolver {
  private static final Variant PROTOCOL_ID = Variant.internString("VMProtocol");
  public static final VmProtocol INSTANCE = new VmProtocol();
  VmCallQueue store;
  private static MessageDigest digest;
  private static final byte[] chunk = new byte[1024];

  static {
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException x) {
      Log.logException(x);
    }
  }

  private VmProtocol() {
    WrappingCodec.register("HUDVM", this);
    store = new VmCallQueue();
  }

  @Override
  public Variant getValue() {
    return PROTOCOL_ID;
  }

  public void initialize() {
  }

  @Override
  public ByteStreamDecoder resolve(JobCallback aConsumer) {
    return new ConnectionHandler(aConsumer);
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
    assert false : "safe but never happens";
  }

  public void handleRequest(ModifyEvent event, final Channel channel, VoicemailMessage vm) {
    if (store.isOverloaded(event.fromAddress)) {
      ProtocolHeader rs = new ProtocolHeader();

      rs.fromAddress = channel.getJid();
      rs.toAddress = channel.getJid();
      rs.rate = store.getWeight();
      channel.send(rs);
      return;
    }

    VmFileSession ds = new VmFileSession(event.getOffset(), vm);

    store.add(ds);

    ProtocolHeader rs = new ProtocolHeader();

    rs.fromAddress = channel.getJid();
    rs.toAddress = channel.getJid();
    rs.rate = 0;
    rs.key = ds.id;
    rs.context = ds.getSessionIdString();
    rs.host = computeDigest(vm);

    channel.send(rs);
  }

  private String computeDigest(VoicemailMessage aVm) {
    RandomAccessFile raf = null;
    String md5Val = null;

    try {
      File vmFile = aVm.getAudioFile(true);

      if (vmFile == null) return null;

      raf = new RandomAccessFile(vmFile, "r");
      int read;

      digest.reset();

      while ((read = raf.read(chunk)) != -1) {
        digest.update(chunk, 0, read);
      }

      md5Val = StringUtils.toHex(digest.digest());
    } catch (Throwable t) {
      Log.logError("getMD5 for " + aVm.getFileName(), t);
    } finally {
      if (raf != null) {
        try {
          raf.close();
        } catch (IOException ixc) {
        }

        raf = null;
      }
    }

    return md5Val;
  }

  @Override
  public boolean isActive() {
    return false;
  }
}
