package server;

import java.util.Iterator;
import java.util.List;

/**
 * The last builder of a call: after the other builders have put their entries into the call list,
 * it gives every entry that still has no name the name the call's channels show for its address.
 * It holds no channels of its own.
 */
public class ExtensionNameResolver extends AbstractTargetCallLeg {

    public ExtensionNameResolver(CallSession call) {
        super(call, Target.UNKNOWN);
    }

    @Override
    public int getOrder() {
        // After every other builder, so all entries are in the list when names are filled in.
        return 10;
    }

    @Override
    public void onItemsChanged(List items) {
        for (Iterator it = items.iterator(); it.hasNext();) {
            CallConnection entry = (CallConnection) it.next();
            if (StringUtils.isEmpty(entry.getName())) {
                String name = parent.describeParticipant(entry.address);
                if (!StringUtils.isEmpty(name)) {
                    entry.setName(name);
                }
            }
        }
    }

    @Override
    protected boolean shouldRemove(AsteriskChannel channel) {
        return true;
    }
}
