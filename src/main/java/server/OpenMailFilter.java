package server;

class OpenMailFilter extends ConditionFilter
{

    OpenMailFilter(MailChannelFactory mailchannelfactory, Variant variant)
    {
        super();
        owner = mailchannelfactory;
        target = variant;
    }

    /**
     * Ignores the condition. It matches only when the target text is not blank and opening mail
     * succeeds, which launches mail on every call.
     */
    @Override
    public boolean matches(Condition condition)
    {
        String mailTo = target.asString();
        if(StringUtils.isBlank(mailTo))
        {
            return false;
        } else
        {
            return BrowserLauncher.getInstance().openMail(mailTo);
        }
    }

    final Variant target;
    final MailChannelFactory owner;
}
