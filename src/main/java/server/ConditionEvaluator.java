/*
 * Condition filter that, on every matches call, looks up the service for ruleKey in the
 * application state and lets its handleAction decide with the stored subject and arguments; no
 * service means no match.
 */
package server;

class ConditionEvaluator extends ConditionFilter
{
    final Variant ruleKey;
    final Variant subject;
    final Variant[] args;
    final ServiceActionFunction owner;

    ConditionEvaluator(ServiceActionFunction owner, Variant ruleKey, Variant subject, Variant[] args)
    {
        this.owner = owner;
        this.ruleKey = ruleKey;
        this.subject = subject;
        this.args = args;
    }

    @Override
    public boolean matches(Condition condition)
    {
        AbstractService service = AppState.getInstance().findService(this.ruleKey);
        if (service != null)
        {
            return service.handleAction(this.subject, condition, this.args);
        }
        return false;
    }
}
