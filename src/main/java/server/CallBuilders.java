/*
 * Holds the call legs of one CallSession in two places: a map from Target to CallLeg, filled
 * lazily with CallListBuilder legs, and a list of single special legs (record, ho, KE, agent and
 * queue builders) that is re-sorted after each insertion. distribute first gathers participants
 * without a leg and gives each its own address leg where it has one. It then offers the leftovers
 * to map legs and then to list legs until no leg claims any. updateBuilders, distributeList and
 * notifyChannel visit map legs before list legs.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CallBuilders {
   /**
    * Keyed by Target equality, so each distinct address has at most one leg; in this class only
    * getOrCreateBuilder adds to it, and nothing removes from it.
    */
   public HashMap builders = new HashMap();
   private final CallSession channel;
   private ExtensionNameResolver recordBuilder;
   private RosterInitializer hoBuilder;
   private CallTask kEBuilder;
   private SelectionHandler agentBuilder;
   private ContactNode queueBuilder;
   /**
    * Kept ordered by OrderComparator: every insertion re-sorts, while removals need no re-sort
    * because dropping an element keeps a sorted list sorted. Users cast each entry to
    * AbstractTargetCallLeg.
    */
   final ArrayList builderList = new ArrayList();

   /**
    * A parked channel points the agent builder at its parking space (the PARK connection of
    * SelectionHandler); the return value tells whether that happened.
    */
   private static boolean attachChannel(AsteriskChannel chan, CallBuilders builders) {
      ExtensionHistoryEntry entry = chan.getParkedAt();
      if (entry != null) {
         ServerExtension extension = (ServerExtension)entry.extension;
         builders.getOrCreateAgentBuilder(extension);
         return true;
      }
      return false;
   }

   public CallBuilders(CallSession channel) {
      this.channel = channel;
   }

   /**
    * Order matters: target builders are reset first, then the ho, KE and queue builders are
    * created or refreshed, and only then is builderList reset, so newly created entries are reset
    * too. Every builderList entry must be an AbstractTargetCallLeg.
    */
   public void updateBuilders() {
      Collection builders = this.builders.values();
      for (Iterator iterator = builders.iterator(); iterator.hasNext(); ) {
         CallLeg builder = (CallLeg)iterator.next();
         builder.onReset();
      }
      applyHoBuilder();
      applyKEBuilder();
      applyQueue();
      // getBuilderList creates the record builder on first use, so it is among the legs reset here
      // even if nothing asked for it before.
      List builderList = getBuilderList();
      for (Iterator iterator = builderList.iterator(); iterator.hasNext(); ) {
         AbstractTargetCallLeg builder = (AbstractTargetCallLeg)iterator.next();
         builder.onReset();
      }
   }

   /**
    * Keeps an existing ho builder even if the participants now report different presence details.
    * Otherwise it prefers those details, falls back to the local observer's handle, and creates
    * nothing when both are null.
    */
   void applyHoBuilder() {
      if (channel.features.getHoBuilder() != null) {
         return;
      }
      OriginalNumberExtension ho = findHo();
      if (ho != null) {
         channel.features.getOrCreateHoBuilder(ho);
      }
      else {
         Selection localObserver = channel.getLocalObserver();
         if (localObserver != null) {
            channel.features.getOrCreateHoBuilder(localObserver.getHandle());
         }
      }
   }

   /**
    * Same pattern as applyHoBuilder but with no fallback: without a metrics group from the
    * participants, no KE builder is made.
    */
   void applyKEBuilder() {
      if (channel.features.getKEBuilder() != null) {
         return;
      }
      ChannelGroup group = findKE();
      if (group != null) {
         channel.features.getOrCreateKEBuilder(group);
      }
   }

   /**
    * A null group returns the current builder, which may be null. The same group object, compared
    * by identity rather than by equals as in getOrCreateHoBuilder, keeps the builder; any other
    * group replaces it in builderList and re-sorts.
    */
   private CallTask getOrCreateKEBuilder(ChannelGroup keys) {
      if (keys == null) {
         return kEBuilder;
      }
      if (kEBuilder != null) {
         if (kEBuilder.getOwner() == keys) {
            return kEBuilder;
         }
         builderList.remove(kEBuilder);
      }
      kEBuilder = new CallTask(channel, keys);
      builderList.add(kEBuilder);
      sortBuilders();
      return kEBuilder;
   }

   /**
    * A queue policy from the participants wins: it is attached to the existing queue builder or
    * used to create one. Without it, an existing builder is kept; otherwise the first participant
    * that is a queue channel or has blast handling in its profile decides the builder.
    */
   void applyQueue() {
      ContactNode queueBuilder = channel.features.getQueueBuilder();
      MediaSession queue = findQueue();
      if (queue != null) {
         if (queueBuilder != null) {
            queueBuilder.attach(queue);
         }
         else {
            channel.features.getOrCreateQueueBuilder(queue);
         }
         return;
      }
      if (queueBuilder != null) {
         return;
      }
      Iterable channels = channel.getParticipants();
      for (Iterator iterator = channels.iterator(); iterator.hasNext(); ) {
         AsteriskChannel chan = (AsteriskChannel)iterator.next();
         if (chan.isChannelQueue()) {
            CallerId callerId = chan.getCallerId();
            queueBuilder = channel.features.getOrCreateQueueBuilder(callerId.number);
            queueBuilder.name = callerId.name;
            return;
         }
         else if (chan.getProfile().isBlastHandlingFlag()) {
            Target blastNumber = ExtensionAddress.of(chan.getProfile().server, "Blast");
            queueBuilder = channel.features.getOrCreateQueueBuilder(blastNumber);
            queueBuilder.name = "Blast queue";
            return;
         }
      }
   }

   /**
    * Counts only map legs that are neither dead nor connected; list legs never count. Example:
    * three legs, one dead and one connected, give 1.
    */
   public int countActive() {
      int result = 0;
      Collection builders = this.builders.values();
      for (Iterator iterator = builders.iterator(); iterator.hasNext(); ) {
         CallLeg builder = (CallLeg)iterator.next();
         if (builder.isDead()) {
            continue;
         }
         if (builder.isConnected()) {
            continue;
         }
         result++;
      }
      return result;
   }

   /**
    * The first call for a target creates and stores a CallListBuilder; later calls with an equal
    * Target return that same instance.
    */
   public CallLeg getOrCreateBuilder(Target calledName) {
      CallLeg builder = (CallLeg)builders.get(calledName);
      if (builder == null) {
         builder = new CallListBuilder(channel, calledName);
         builders.put(calledName, builder);
      }
      return builder;
   }

   /**
    * A null argument only reads the current builder. Equal presence details keep the builder;
    * different ones replace it in builderList, so at most one ho builder is listed.
    */
   public RosterInitializer getOrCreateHoBuilder(OriginalNumberExtension ho) {
      if (ho == null) {
         return hoBuilder;
      }
      if (hoBuilder != null) {
         if (hoBuilder.getStore().equals(ho)) {
            return hoBuilder;
         }
         builderList.remove(hoBuilder);
      }
      hoBuilder = new RosterInitializer(channel, ho);
      builderList.add(hoBuilder);
      sortBuilders();
      return hoBuilder;
   }

   /**
    * Only one agent builder exists: the first call creates and lists it, and later calls change
    * its feature in place without re-sorting.
    */
   public SelectionHandler getOrCreateAgentBuilder(ServerExtension l) {
      if (agentBuilder == null) {
         agentBuilder = new SelectionHandler(channel, l);
         builderList.add(agentBuilder);
         sortBuilders();
      }
      else {
         agentBuilder.setFeature(l);
      }
      return agentBuilder;
   }

   public SelectionHandler getOrCreateAgentBuilder(ClientUser queueInfo) {
      if (agentBuilder == null) {
         agentBuilder = new SelectionHandler(channel, queueInfo);
         builderList.add(agentBuilder);
         sortBuilders();
      }
      else {
         agentBuilder.setTargetInfo(queueInfo);
      }
      return agentBuilder;
   }

   /**
    * Creates the builder only if none exists; with an existing one the argument is ignored and
    * that builder is returned.
    */
   public ContactNode getOrCreateQueueBuilder(MediaSession queue) {
      if (queueBuilder == null) {
         queueBuilder = new ContactNode(channel, queue);
         builderList.add(queueBuilder);
         sortBuilders();
      }
      return queueBuilder;
   }

   /**
    * On creation an extension target becomes Target.UNKNOWN; with an existing builder the argument
    * is ignored.
    */
   public ContactNode getOrCreateQueueBuilder(Target queueName) {
      if (queueBuilder == null) {
         if (queueName.isExtension()) {
            queueName = Target.UNKNOWN;
         }
         queueBuilder = new ContactNode(channel, queueName);
         builderList.add(queueBuilder);
         sortBuilders();
      }
      return queueBuilder;
   }

   /**
    * Null and default targets get no leg and return null; any other target gets its leg, created
    * if needed.
    */
   public CallLeg getBuilderIfAllowed(Target callerNumber, boolean showName) {
      if (callerNumber == null) {
         return null;
      }
      if (callerNumber.isDefaultTarget()) {
         return null;
      }
      return getOrCreateBuilder(callerNumber);
   }

   public void printBuilders(IndentedWriter writer) {
      writer.println("BUILDERS:");
      for (Iterator iterator = builders.values().iterator(); iterator.hasNext(); ) {
         CallLeg builder = (CallLeg)iterator.next();
         builder.onEvent(writer);
      }
   }

   OriginalNumberExtension findHo() {
      return channel.getParticipants().getPresenceDetails();
   }

   ChannelGroup findKE() {
      return channel.getParticipants().getMetrics();
   }

   MediaSession findQueue() {
      return channel.getParticipants().getPolicy();
   }

   public CallLeg getBuilder(Target calledName) {
      return (CallLeg)builders.get(calledName);
   }

   public RosterInitializer getHoBuilder() {
      return hoBuilder;
   }

   public CallTask getKEBuilder() {
      return kEBuilder;
   }

   /**
    * Returns the map's live values view, not a copy, so legs added later show up in it.
    */
   public Collection getBuilders() {
      return builders.values();
   }

   /**
    * The call legs, as getBuilders.
    */
   public Collection getLegs() {
      return getBuilders();
   }

   /**
    * Makes sure an address the channel knows has its leg (AsteriskChannel.fillBuilders): null and
    * default targets get none, as in getBuilderIfAllowed.
    */
   public CallLeg add(Target address, boolean own) {
      return getBuilderIfAllowed(address, own);
   }

   public ExtensionNameResolver getRecordBuilder() {
      if (recordBuilder == null) {
         recordBuilder = new ExtensionNameResolver(channel);
         builderList.add(recordBuilder);
         sortBuilders();
      }
      return recordBuilder;
   }

   public ContactNode getQueueBuilder() {
      return queueBuilder;
   }

   /**
    * The returned list is the field itself, so changes made through it change this object.
    */
   public List getBuilderList() {
      getRecordBuilder();
      return builderList;
   }

   private void sortBuilders() {
      Collections.sort(builderList, new OrderComparator(this));
   }

   public boolean containsAgent(Target dnis) {
      return (agentBuilder != null) && (agentBuilder.matchesVersion(dnis));
   }

   /**
    * Copies only the queue builder, and only when this object has none and the source has one. It
    * prefers the source's media session; otherwise the source's target goes through the
    * extension-to-UNKNOWN rule.
    */
   public void copyFrom(CallBuilders source) {
      if ((queueBuilder == null) && (source.queueBuilder != null)) {
         MediaSession queue = source.queueBuilder.getSource();
         if (queue != null) {
            queueBuilder = getOrCreateQueueBuilder(queue);
         }
         else {
            queueBuilder = getOrCreateQueueBuilder(source.queueBuilder.getTarget());
         }
      }
   }

   public void distributeList(List list) {
      Collection builders = this.builders.values();
      for (Iterator iterator = builders.iterator(); iterator.hasNext(); ) {
         CallLeg builder = (CallLeg)iterator.next();
         builder.onItemsChanged(list);
      }
      List builderList = getBuilderList();
      for (Iterator iterator = builderList.iterator(); iterator.hasNext(); ) {
         AbstractTargetCallLeg builder = (AbstractTargetCallLeg)iterator.next();
         builder.onItemsChanged(list);
      }
   }

   /**
    * A pass offers the unassigned channels to the list legs only if no map leg claimed any. The
    * first true distribute ends the pass and restarts from the first map leg, so termination
    * relies on distribute returning true only when it changed something. Example: map legs A, B
    * and list leg R: A false, B true, restart; A, B, R false, stop. A null list gives one empty
    * pass.
    */
   public void distribute() {
      List unassigned;
      boolean changed;
      unassigned = collectUnassigned();
      do {
         changed = false;
         if (unassigned != null) {
            Collection builders = this.builders.values();
            for (Iterator iterator = builders.iterator(); iterator.hasNext(); ) {
               CallLeg builder = (CallLeg)iterator.next();
               if (builder.distribute(unassigned)) {
                  changed = true;
                  break;
               }
               // An empty list ends the map-leg loop with changed still false, so the list-leg
               // loop starts and stops after its first leg.
               if (unassigned.isEmpty()) {
                  break;
               }
            }
            if (!changed) {
               List builderList = getBuilderList();
               for (Iterator iterator = builderList.iterator(); iterator.hasNext(); ) {
                  AbstractTargetCallLeg builder = (AbstractTargetCallLeg)iterator.next();
                  if (builder.distribute(unassigned)) {
                     changed = true;
                     break;
                  }
                  if (unassigned.isEmpty()) {
                     break;
                  }
               }
            }
         }
      }
      while (changed);
   }

   /**
    * Participants without a builder go to a builder for their own target, or to Target.UNKNOWN
    * when anonymous; the rest are returned for distribute. Returns null, not an empty list, when
    * all are placed. With no participant parked, an agent builder that was given a space goes, and
    * with it the park's PARK and PARKER connections.
    */
   private List collectUnassigned() {
      List result = null;
      Iterable list = channel.getParticipants();
      boolean attached = false;
      for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
         AsteriskChannel chan = (AsteriskChannel)iterator.next();
         Target chanNumber = chan.getAddress();
         CallLeg builder = chan.getConnectionBuilder();
         // Runs for every participant, including those that already have a leg, so any parked
         // participant keeps the agent builder.
         attached |= attachChannel(chan, this);
         if (builder == null) {
            chan.fillBuilders(this);
            if ((chanNumber != null) && (!chanNumber.isDefaultTarget())) {
               builder = getOrCreateBuilder(chanNumber);
               builder.onPresence(chan);
            }
            else if (chan.isBlocking()) {
               builder = getOrCreateBuilder(Target.UNKNOWN);
               builder.onPresence(chan);
            }
            else {
               if (result == null) {
                  result = new LinkedList();
               }
               result.add(chan);
            }
         }
         else {
            CallSession channel = builder.getSession();
            // The assert fires only with assertions enabled; otherwise the log call records it.
            // This check runs only while this session is alive.
            if ((channel != this.channel) && (!this.channel.isDead())) {
               assert false : "channel attached to builder from another call";
               Log.logNumbered(0,
                  "channel attached to builder from another call");
            }
         }
      }
      if (!attached) {
         clearAgentBuilder(false);
      }
      return result;
   }

   /**
    * Forced removal drops the agent builder whatever it holds; unforced removal keeps one without
    * a feature. Either way, the session's client user is cleared.
    */
   public void clearAgentBuilder(boolean forced) {
      if (agentBuilder == null) {
         return;
      }
      if ((!forced) && (agentBuilder.getFeature() == null)) {
         return;
      }
      builderList.remove(agentBuilder);
      agentBuilder = null;
      channel.setClientUser((ClientUser) null);
   }

   /**
    * Hangup reaches every map leg and then the record builder, created if needed; no other list
    * leg is told.
    */
   public void notifyChannel(AsteriskChannel chan) {
      Collection builders = this.builders.values();
      for (Iterator iterator = builders.iterator(); iterator.hasNext(); ) {
         CallLeg builder = (CallLeg)iterator.next();
         builder.handleHangup(chan);
      }
      ExtensionNameResolver recordBuilder = getRecordBuilder();
      recordBuilder.handleHangup(chan);
   }
}
