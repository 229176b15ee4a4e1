/*
 * Builds permission groups from timed messages and keeps one HandlerBase per server identity, and
 * sync dispatches every stored box again. register turns each group entry of a message into a
 * PermissionGroup, resolving flag names against the allow and deny lists from Config. It then
 * makes sure some group carries the DEFAULT flag and stores the box, replacing any earlier one for
 * that identity. The two lists live in fields between calls, so resolveFlags relies on register
 * having loaded them first.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionManager extends StackedTask
{
  /**
   * Keyed by the server identity taken from the message text; a later message with the same
   * identity replaces the earlier box.
   */
  private final Map entries = new HashMap();
  /**
   * Allow and deny flag names from Config, reloaded on each register call and null until the first
   * one.
   */
  private String[] addNames = null;
  private String[] removeNames = null;

  public PermissionManager (final Context session)
  {
    super (session);
  }

  public void sync ()
  {
    // Dispatches every stored box again, in the unspecified iteration order of the HashMap.
    for (final Iterator i = entries.values ().iterator (); i.hasNext ();) {
      final HandlerBase box = (HandlerBase) i.next ();
      dispatch (box);
    }
  }

  public void clear ()
  {

  }

  /**
   * Each config entry becomes a PermissionGroup keyed by its number. The allow and deny lists are read
   * before the loop because resolveFlags uses them for every entry.
   */
  public void register (final TimedMessage msg)
  {
    final HandlerBase cachebox = new HandlerBase ();
    cachebox.active = Config.DEV_PERMISSIONS_DISABLED.getValue ();
    cachebox.fromAddress = getRoot ();
    cachebox.handler = CallUtils.getServerIdentity (msg.getText ());
    cachebox.context = msg.getTimestamp ();
    final List entries = msg.body.entries;
    this.addNames = Config.DEV_PERMISSIONS_ALLOW.getValues ();
    this.removeNames = Config.DEV_PERMISSIONS_DENY.getValues ();
    for (final Iterator i = entries.iterator (); i.hasNext ();) {
      final GroupEntry entry = (GroupEntry) i.next ();
      final PermissionGroup p = new PermissionGroup ();
      p.id = entry.getNumber ();
      p.name = entry.getName ();
      p.department = entry.isEnabled ();
      p.extension = entry.getAddress ();
      p.members = convertMap (entry.params);

      // resolveFlags changes entry.items itself, adding and removing names before converting them.
      p.personalPermissions = resolveFlags (entry.items, false);
      p.groupPermissions = buildPermissionMap (entry);
      cachebox.properties.put (entry.getNumber (), p);
    }
    // Runs only after all groups exist, because it checks every group before adding DEFAULT.
    prependDefault (cachebox);
    this.entries.put (cachebox.handler, cachebox);
    onDeadChanged ();
  }

  /**
   * If any group already has DEFAULT in its personal or group flags, nothing changes; otherwise
   * every group gets DEFAULT at the front of its personal flags. Example: personal flags [A] and
   * [B] with no DEFAULT anywhere become [DEFAULT, A] and [DEFAULT, B].
   */
  private void prependDefault (final HandlerBase box)
  {
    for (final Iterator i = box.properties.values ().iterator (); i.hasNext ();) {
      final PermissionGroup p = (PermissionGroup) i.next ();
      if (hasPermission (p, PermissionType.DEFAULT)) {
        // Already present; nothing to prepend.
        return;
      }
    }
    for (final Iterator i = box.properties.values ().iterator (); i.hasNext ();) {
      final PermissionGroup p = (PermissionGroup) i.next ();
      final ArrayList flags = new ArrayList (p.personalPermissions.length + 1);
      flags.add (PermissionType.DEFAULT);
      flags.addAll (Arrays.asList (p.personalPermissions));
      final PermissionType[] array = new PermissionType[0];
      p.personalPermissions = (PermissionType[]) flags.toArray (array);
    }
  }

  private boolean hasPermission (final PermissionGroup p, final PermissionType flag)
  {
    final PermissionType[] own = p.personalPermissions;
    for (int i = 0; i < own.length; i++) {
      if (own[i] == flag) {
        return true;
      }
    }
    // Null group flag arrays are skipped.
    for (final Iterator j = p.groupPermissions.values ().iterator (); j.hasNext ();) {
      final PermissionType[] group = (PermissionType[]) j.next ();
      if (group == null) {
        continue;
      }
      final PermissionType[] k = group;
      for (int i = 0; i < k.length; i++) {
        if (k[i] == flag) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * With no headers, the entry gets at most one mapping under its own number, resolved from an
   * empty list, so only type-1 allow names can fill it; it is left out if nothing results.
   * Otherwise each header maps to the flags resolved from its list, even when that is empty.
   */
  private Map buildPermissionMap (final GroupEntry entry)
  {
    Map result;
    result = new HashMap ();

    final Set headers = entry.headers.entrySet ();
    if (headers.isEmpty ()) {
      final List params = new ArrayList ();
      final PermissionType[] head = resolveFlags (params, true);
      if (head.length != 0) {
        result.put (entry.getNumber (), head);
      }
    }
    else {
      for (final Iterator i = headers.iterator (); i.hasNext ();) {
        final Map.Entry e = (Map.Entry) i.next ();
        final List params = (List) e.getValue ();
        final PermissionType[] p = resolveFlags (params, true);
        result.put (e.getKey (), p);
      }
    }
    return result;
  }

  /**
   * Keys pass through getServerIdentity and values are copied into String arrays; if two keys map
   * to the same identity, only one of them survives.
   */
  private Map convertMap (final Map params)
  {
    final Map result = new HashMap ();
    for (final Iterator i = params.entrySet ().iterator (); i.hasNext ();) {
      final Map.Entry e = (Map.Entry) i.next ();
      result.put (CallUtils.getServerIdentity ((String) e.getKey ()),
          toStringArray ((List) e.getValue ()));
    }
    return result;
  }

  /**
   * Changes the given list in place. The window flag is added when any of its five sub-flags is
   * present, then the allow and deny names are applied, and finally each name becomes a
   * PermissionType in list order. Example: with lists that touch neither name, [pe_view_conf2]
   * becomes [pe_view_conf2, pe_view_conf_window] before lookup.
   */
  private PermissionType[] resolveFlags (final List flags, final boolean appendLines)
  {
    addIfAnyPresent (flags, "pe_view_conf_window", new String[]{ "pe_view_conf1",
        "pe_view_conf2", "pe_view_conf3", "pe_view_conf4", "pe_view_conf5", });

    applyNameLists (flags, appendLines);
    final PermissionType[] result = new PermissionType[flags.size ()];
    for (int i = 0; i < result.length; i++) {
      result[i] = PermissionType.fromId ((String) flags.get (i));
    }
    return result;
  }

  private void applyNameLists (final List flags, final boolean appendLines)
  {
    // A null or empty list counts as absent. Allow names are applied before deny names, so a name
    // in both lists ends up removed.
    final boolean noAdd = this.addNames == null || this.addNames.length == 0;
    final boolean noRemove = this.removeNames == null || this.removeNames.length == 0;
    if (noAdd && noRemove) {
      return;
    }
    if (!noAdd) {
      updateList (flags, this.addNames, appendLines, true);
    }
    if (!noRemove) {
      updateList (flags, this.removeNames, appendLines, false);
    }
  }

  private void updateList (
      final List flags, final String[] names, final boolean appendLines, final boolean isAdd)
  {
    for (int i = 0; i < names.length; i++) {
      final String key = names[i];
      final PermissionType p = PermissionType.fromId (key);
      // Type-0 names apply only to personal flags and type-1 names only to group flags; other
      // types are ignored. Adding skips names already present, and remove drops only the first
      // occurrence.
      if ((p.type == 0 && !appendLines)
          || (p.type == 1 && appendLines)) {
        if (isAdd) {
          if (!flags.contains (key)) {
            flags.add (key);
          }
        }
        else {
          flags.remove (key);
        }
      }
    }
  }

  private void addIfAnyPresent (
      final List flags, final String key, final String[] testFlags)
  {
    boolean set = false;
    for (int i = 0; i < testFlags.length; i++) {
      if (flags.contains (testFlags[i])) {
        set = true;
      }
    }
    // The key is appended once, however many sub-flags match.
    if (set) {
      flags.add (key);
    }
  }

  /**
   * Every element must be a String, or the cast fails.
   */
  private String[] toStringArray (final List vector)
  {
    final String[] result = new String[vector.size ()];
    for (int i = 0; i < result.length; i++) {
      result[i] = (String) vector.get (i);
    }
    return result;
  }

}
