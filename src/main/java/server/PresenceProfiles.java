/*
 * Keeps the department profiles built from group configuration and records which members changed
 * between loads. The constructor registers a filter under the registry's GROUPS entry. load builds
 * a new profile map from department groups. computeChanges then compares it with the old map and
 * pushes each profile to its members' sessions, and after that the new map replaces the old one.
 * toRecords turns the current profiles into ServerGroup records keyed by id.
 */
package server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PresenceProfiles extends SceneNode {
   private final ServerCore registry;
   private Map profiles;
   private Set changedKeys;
   private boolean loaded;

   protected PresenceProfiles(final Session session, final ServerCore registry) {
      super(session);
      this.profiles = new HashMap();
      this.changedKeys = new HashSet();
      this.registry = registry;
      registry.register(ServerRegistry.GROUPS, new DelegatingFilter(this));
   }

   /**
    * Only groups marked as departments become profiles. The members map is copied into a new
    * HashMap, but the user arrays inside it are shared with the group.
    */
   protected boolean load(final GroupConfig config) {
      Map sessionInfos = new HashMap();
      Iterator itr = config.groups.entrySet().iterator();

      while(itr.hasNext()) {
         Entry entry = (Entry)itr.next();
         if (((PermissionGroup)entry.getValue()).department) {
            DepartmentProfile cfg = new DepartmentProfile();
            cfg.id = ((PermissionGroup)entry.getValue()).id;
            cfg.name = ((PermissionGroup)entry.getValue()).name;
            cfg.value = ((PermissionGroup)entry.getValue()).extension;
            cfg.attributes = new HashMap(((PermissionGroup)entry.getValue()).members);
            sessionInfos.put(cfg.id, cfg);
         }
      }

      // computeChanges must run before profiles is replaced, because it diffs against the old map.
      // loaded is set only afterwards, so the first load records no changes and always returns
      // true.
      this.computeChanges(sessionInfos);
      this.loaded = true;
      this.profiles = sessionInfos;
      return true;
   }

   /**
    * A Jid counts as changed when its department is new, or when the old department did not list
    * that user on the same server. Example: the old d1 lists a on server s and the new d1 lists a
    * and b, so only s/b is added. Users dropped from a department are not recorded.
    */
   private void computeChanges(final Map sessionInfos) {
      this.changedKeys.clear();
      Iterator itr = sessionInfos.values().iterator();

      while(itr.hasNext()) {
         DepartmentProfile profile = (DepartmentProfile)itr.next();
         DepartmentProfile oldProfile = (DepartmentProfile)this.profiles.get(profile.id);
         Iterator itr2 = profile.attributes.entrySet().iterator();

         while(itr2.hasNext()) {
            Entry srv = (Entry)itr2.next();
            String[] users2 = (String[])srv.getValue();

            for(int i = 0; i < users2.length; ++i) {
               String username = users2[i];
               Jid jid = new Jid((ServerName)srv.getKey(), username);
               // Every member with a live session gets the new profile, whether or not that member
               // changed.
               HudClientSession session = (HudClientSession)this.registry.agentContainer.getItem(jid);
               if (session != null) {
                  session.setSessionInfo(profile);
               }

               if (this.loaded) {
                  if (oldProfile == null) {
                     this.changedKeys.add(jid);
                  } else {
                     String[] users1 = (String[])oldProfile.attributes.get(srv.getKey());
                     if (users1 == null || !ArrayUtils.containsEqual(username, users1)) {
                        this.changedKeys.add(jid);
                     }
                  }
               }
            }
         }
      }

   }

   public DepartmentProfile getProfile(final String key) {
      return (DepartmentProfile)this.profiles.get(key);
   }

   /**
    * Returns a copy of the ids, so changes to it leave the profiles untouched.
    */
   public Set getKeys() {
      return new HashSet(this.profiles.keySet());
   }

   @Override
   public Object getRoot() {
      assert false;

      return "";
   }

   /**
    * Builds a fresh map on each call, with one ServerGroup per profile, the profile's value as its
    * alias, and one Jid per server and user pair.
    */
   public Map toRecords() {
      Map result = new HashMap();
      if (this.profiles == null) {
         return result;
      } else {
         Iterator itr = this.profiles.values().iterator();

         while(itr.hasNext()) {
            DepartmentProfile cfg = (DepartmentProfile)itr.next();
            ServerGroup group = new ServerGroup(cfg.id, true);
            group.setName(cfg.name);
            group.setAlias(cfg.value);
            Iterator itr2 = cfg.attributes.entrySet().iterator();

            while(itr2.hasNext()) {
               Entry entry = (Entry)itr2.next();

               for(int i = 0; i < ((String[])entry.getValue()).length; ++i) {
                  String username = ((String[])entry.getValue())[i];
                  group.addJid(new Jid((ServerName)entry.getKey(), username));
               }
            }

            result.put(cfg.id, group);
         }

         return result;
      }
   }

   public boolean isLoaded() {
      return this.loaded;
   }

   /**
    * Returns the live set, which the next load clears and refills.
    */
   public Set getChangedKeys() {
      return this.changedKeys;
   }
}
