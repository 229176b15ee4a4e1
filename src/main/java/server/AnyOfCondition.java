package server;

class AnyOfCondition extends ChannelFilter2
{
	final Variant[] values;
	final SequenceFunction function;
 	
	AnyOfCondition(final SequenceFunction function, final Variant[] values)
	{
		this.function = function;
		this.values = values;
	}

	/**
	 * Only ChannelFilter2 values count. No values gives false. Every filter is evaluated, with no
	 * early exit.
	 */
	public boolean matches(final Condition event)
	{
		boolean matched = false;
		for(final Variant value : this.values)
			{
				if(value instanceof ChannelFilter2)
					{
						if(((ChannelFilter2) value).matches(event))
							{
								matched = true;
							}
					}
			}
		return matched;
	}
}
