/*
 * Server task that snapshots the local server's client sessions into HudClientInfo entries, sorts
 * them by the comparator chosen through sortKey and then serves them by iteration. sortKey has to
 * be set before runTask runs; a null or unknown key falls back to the "name" comparator. dispatch
 * sends two reserved event names to dedicated update tasks and wraps every other event in a
 * ListenerNotifyTask, all submitted to the owning service.
 */
package server;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ModuleList extends ServerTask implements Iterable
{
    public String sortKey;
    /**
     * Filled once in the static block and only read afterwards; the keys are the accepted sortKey
     * values.
     */
    private static final HashMap comparators;
    List entries = new LinkedList();

    static
    {
        comparators = new HashMap();
        comparators.put("version", new CtComparator());
        comparators.put("name", new DescriptionComparator());
        comparators.put("presence", new EntryComparator());
        comparators.put("os", new ClientOsComparator());
        comparators.put("edition", new CvComparator());
    }

    @Override
    public Iterator iterator()
    {
        return this.entries.iterator();
    }

    @Override
    protected void runTask()
    {
        for (HudClientSession session : (Collection<HudClientSession>) getService().getLocalServer().agentContainer.getItems())
        {
            this.entries.add(new HudClientInfo(session));
        }
        Comparator comparator = (Comparator) comparators.get(this.sortKey);
        if (comparator == null)
        {
            comparator = (Comparator) comparators.get("name");
        }
        // Collections.sort is stable, so entries that compare equal keep the container's order.
        Collections.sort(this.entries, comparator);
    }

    public void dispatch(String eventName, Map params)
    {
        if ("fix2123".equals(eventName))
        {
            applyFix2123();
        } else if ("fix2123_2".equals(eventName))
        {
            applyFix2123Second();
        } else
        {
            getService().submit(new ListenerNotifyTask(this, eventName, params));
        }
    }

    private void applyFix2123Second()
    {
        getService().submit(new RequestHudModelTask(this));
    }

    private void applyFix2123()
    {
        getService().submit(new ForceUpdateTask(this));
    }
}
