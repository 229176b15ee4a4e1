/*
 * Keeps related AsteriskChannel calls that share one OriginalNumberExtension and one
 * ConferenceModel pool. addCall gives each call a user number, links it back to this group and
 * moves its recording into the recorder of the first live call. removeCall and releaseCall take a
 * call out, pass it to tryPairCall, which may hang up every call in the group, and drop the group
 * from the pool once the list is empty. markClosed blocks that mass hang-up while more than one
 * call remains.
 */
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Группа связанных вызовов.
 */
public class CallGroup
{
    /**
     * Raw list of AsteriskChannel objects; dead calls stay until removed, so every loop here skips
     * them with isDead().
     */
    public List calls = new ArrayList();
    private final ConferenceModel pool;
    public final OriginalNumberExtension hub;
    private boolean closed;

    public CallGroup(OriginalNumberExtension hub, ConferenceModel pool)
    {
        this.hub = hub;
        this.pool = pool;
    }

    public void addCall(AsteriskChannel call, int sceneId)
    {
        call.setUserNumber(sceneId);
        // Found before the new call is added, so the new call can never be its own merge target.
        AsteriskChannel openCall = null;
        for(AsteriskChannel c : (List<AsteriskChannel>) calls)
        {
            if(!c.isDead())
            {
                openCall = c;
                break;
            }
        }
        // The group link is set even on the first call, which returns right after being added.
        call.setBargeRoom(this);
        calls.add(call);
        if(openCall == null)
            return;//первый звонок
        CallSession wallet1 = openCall.getRecorder();
        CallSession wallet2 = call.getRecorder();
        // Both calls already share one recorder, or the first call has none, so there is nothing to merge.
        if(wallet1 == wallet2 || wallet1 == null)
            return;
        // The new call's own recorder is ended first and then merged into the first call's
        // recorder, leaving one recording for both.
        if(wallet2 != null)
        {
            wallet2.forceEnd();
            wallet1.mergeFrom(wallet2);//перетаскиваем запись со второго звонка на первый
        }
        else
            wallet1.addParticipant(call);
    }

    public void removeCall(AsteriskChannel call)
    {
        calls.remove(call);
        // Runs after removal, so the leaving call is no longer counted by hasDistinctPeers.
        tryPairCall(call);
        if(calls.size() == 0)
            pool.removeRoomUser(this);
    }

    /**
     * Проверяет сам вызов, его peer и партнёра; если один из них подходит,
     * вызывает notifyCallsChanged().
     */
    public boolean tryPairCall(AsteriskChannel call)
    {
        if(call.isOutbound())
        {
            if(hasRingingCall(call))
            {
                notifyCallsChanged();
                return true;
            }
            AsteriskChannel peer = call.getRelatedChannel();
            if(peer != null && peer.isLocal())
            {
                AsteriskChannel partner = peer.getLocalCompanion();
                if(partner != null && hasRingingCall(partner))
                {
                    notifyCallsChanged();
                    return true;
                }
            }
        }
        else // inbound
        {
            if(hasRingingCall(call))
            {
                notifyCallsChanged();
                return true;
            }
            AsteriskChannel peer = call.getRelatedChannel();
            if(peer != null && peer.isOutbound() && hasRingingCall(peer))
            {
                notifyCallsChanged();
                return true;
            }
            AsteriskChannel partner = call.getLocalCompanion();
            if(partner != null && hasRingingCall(partner))
            {
                notifyCallsChanged();
                return true;
            }
        }
        return false;
    }

    private boolean hasRingingCall(AsteriskChannel call)
    {
        int peerId = call.computeUserNumber();
        // Example: a call numbered 4 while live calls hold 2 and 3 gives two distinct numbers
        // below 4, so the result is false; zero or negative numbers are always false.
        return peerId > 0 && !hasDistinctPeers(peerId);
    }

    /**
     * Вызывает hangUp() у всех вызовов группы, если группа не закрыта
     * или в ней не больше одного вызова.
     */
    private void notifyCallsChanged()
    {
        // A closed group still hangs up its last single call.
        if(closed && calls.size() > 1)
            return;
        for(AsteriskChannel call : (List<AsteriskChannel>) calls)
        {
            call.hangUp();
        }
    }

    /**
     * Удаляет вызов из группы и отсоединяет его от записи.
     */
    public void releaseCall(AsteriskChannel call)
    {
        calls.remove(call);
        tryPairCall(call);
        CallSession wallet = call.getRecorder();
        if(wallet != null)
        {
            wallet.dropParticipant(call);
            // The leg is read before detach() and handed the call afterwards.
            CallLeg leg = call.getConnectionBuilder();
            call.detach();
            if(leg != null)
                leg.handleJoin(call);
        }
        if(calls.size() == 0)
            pool.removeRoomUser(this);
    }

    public void handleEvent(XmlElement event)
    {
    }

    public boolean hasDistinctPeers(int transform)
    {
        int result = 0;
        Set peerIds = new HashSet();
        for(AsteriskChannel l : (List<AsteriskChannel>) calls)
        {
            if(!l.isDead())
            {
                int peerId = l.computeUserNumber();
                if(peerId > 0)
                {
                    // HashSet.add returns false for a repeat, so each number counts once. Example:
                    // live numbers 2, 2, 5, 9 with transform 6 count 2 and 5, giving 2 and true.
                    if(peerIds.add(peerId))
                        result += peerId < transform ? 1 : 0;
                }
            }
        }
        return result >= 2;
    }

    public void markClosed()
    {
        closed = true;
    }
}
