package server;

class AnyOfCondition extends ConditionFilter
{
	final Variant[] values;
	final SequenceFunction function;
 	
	AnyOfCondition(final SequenceFunction function, final Variant[] values)
	{
		this.function = function;
		this.values = values;
	}

	/**
	 * Only ConditionFilter values count. No values gives false. Every filter is evaluated, with no
	 * early exit.
	 */
	public boolean matches(final Condition event)
	{
		boolean matched = false;
		for(final Variant value : this.values)
			{
				if(value instanceof ConditionFilter)
					{
						if(((ConditionFilter) value).matches(event))
							{
								matched = true;
							}
					}
			}
		return matched;
	}
}
