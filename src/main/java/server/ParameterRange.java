/*
 * Session event with a label and integer minimum, maximum and default values, each null until set.
 * Nothing here checks that the default lies between the minimum and maximum, or that the minimum
 * is not above the maximum.
 */
package server;

public class ParameterRange extends SessionEvent
{
	private String label9;
	private Integer minValue;
	private Integer maxValue;
	private Integer defaultValue;

	public ParameterRange(Object source)
	{
		super(source);
	}

	public String getLabel9()
	{
		return this.label9;
	}

	public Integer getMinValue()
	{
		return this.minValue;
	}

	public Integer getMaxValue()
	{
		return this.maxValue;
	}

	public Integer getDefaultValue()
	{
		return this.defaultValue;
	}

	public void setLabel9(String label)
	{
		this.label9 = label;
	}

	public void setMinValue(Integer minValue)
	{
		this.minValue = minValue;
	}

	public void setMaxValue(Integer maxValue)
	{
		this.maxValue = maxValue;
	}

	public void setDefaultValue(Integer defaultValue)
	{
		this.defaultValue = defaultValue;
	}
}
