/*
 * Condition filter that ignores the condition and matches only while the owner's close-all task is
 * enabled.
 */
package server;

class PermissionFilter extends ConditionFilter
{
    final CloseAllBrowsersCommand owner;

    PermissionFilter(CloseAllBrowsersCommand owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean matches(Condition condition)
    {
        return owner.getCloseAllTask().isEnabled();
    }
}
