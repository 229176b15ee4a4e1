/*
 * Maps each action name to the helper that formats it. The map is filled once, from
 * ModuleRegistry.createModules(), when the registry is built; formatAction looks up the helper for
 * an input's action name and returns that helper's message.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ActionHelperRegistry {
    private final Map helpersByAction;

    ActionHelperRegistry() {
        helpersByAction = new HashMap();
        registerHelpers();
    }

    private void registerHelpers() {
        List helpers = ModuleRegistry.createModules();
        for (Iterator iterator = helpers.iterator(); iterator.hasNext();) {
            ActionBase helper = (ActionBase) iterator.next();
            registerHelper(helper);
        }
    }

    private void registerHelper(ActionBase helper) {
        // A later helper with the same action name replaces the earlier one.
        helpersByAction.put(helper.getAction(), helper);
    }

    public String formatAction(Action input) {
        ActionBase helper = (ActionBase)helpersByAction.get(input.getAction());
        // An unknown action is logged as severe and yields an empty string instead of an
        // exception.
        if (helper == null) {
            Log.logSevere("can not find helper for action " + input.getAction());
            return "";
        }
        return helper.buildMessage(input);
    }
}
