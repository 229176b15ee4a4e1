/*
 * Keeps the channels that share one extension within a conference model, and keeps their call
 * recording together. A joining channel is tied into the recorder of the first live member. When
 * the last member leaves, the group removes itself from its owner.
 */
package server;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroup {
  public List members = new ArrayList();
  public final OriginalNumberExtension extension;
  private final ConferenceModel owner;
  private ServerExtension pending;

  public ChannelGroup(OriginalNumberExtension key, ConferenceModel group) {
    this.extension = key;
    this.owner = group;
  }

  public void addMember(AsteriskChannel channel, int by) {
    channel.setUserNumber(by);
    AsteriskChannel first = null;
    // The first member that is not dead is found before the new channel is added, so the newcomer
    // never picks itself.
    for (AsteriskChannel member : (List<AsteriskChannel>) this.members) {
      if (!member.isDead()) {
        first = member;
        break;
      }
    }
    channel.setGroup(this);
    this.members.add(channel);

    if (first == null) {
      return;
    }

    CallSession recorder = first.getRecorder();
    CallSession joining = channel.getRecorder();
    // Nothing changes when both already share a recorder, including when both have none.
    if (recorder == joining) {
      return;
    }

    // A channel with its own recorder has that recorder ended and merged into the live member's;
    // otherwise the channel is just added as a participant.
    if (joining != null) {
      joining.forceEnd();
      recorder.mergeFrom(joining);
    } else {
      recorder.addParticipant(channel);
    }
  }

  public void removeMember(AsteriskChannel connection) {
    this.members.remove(connection);
    if (this.members.size() == 0)
      this.owner.removeSessionUser(this);
  }

  public void removeAndDetach(AsteriskChannel channel) {
    this.members.remove(channel);
    CallSession recorder = channel.getRecorder();
    if (recorder != null) {
      recorder.dropParticipant(channel);
      CallLeg builder = channel.getConnectionBuilder();
      channel.detach();
      if (builder != null) {
        builder.handleJoin(channel);
      }
    }
    if (this.members.size() == 0)
      this.owner.removeSessionUser(this);
  }
}
