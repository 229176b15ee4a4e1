package server;

import java.util.Map;

/**
 * 
 * An action that is sent through a client session when performed.
 * 
 */
class PendingAction implements Task {

    final String actionName;
    final Map actionParams;
    final HudClientInfo target;

    PendingAction(HudClientInfo target, String actionName, Map actionParams) {
        this.target = target;
        this.actionName = actionName;
        this.actionParams = actionParams;
    }

    /**
     * Sends the stored name and params through the target's session each time it is called.
     */
    @Override
    public void perform() {
        target.session.onUpdate(actionName, actionParams);
    }

}
