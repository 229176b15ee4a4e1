package server;

public enum ChannelStatus
{
	BUSY(7),
	DIALING(3),
	DIALING_OFFHOOK(8),
	DOWN(0),
	HUNGUP(-1),
	OFFHOOK(2),
	PRERING(9),
	RESERVED(1),
	RING(4),
	RINGING(5),
	UP(6),
	/**
	 * Shares code 1 with RESERVED; fromStatus(1) returns RESERVED because it is declared first.
	 */
	RSRVD(1);

	public static ChannelStatus fromStatus(Integer status)
	{
		if (status == null)
		{
			return null;
		}

		// Linear scan in declaration order. Codes with no constant, such as 10, give null.
		for (ChannelStatus value : ChannelStatus.values())
		{
			if (value.getStatus() == status.intValue())
			{
				return value;
			}
		}

		return null;
	}

	private int status;

	ChannelStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	/**
	 * A hung-up channel can no longer be used.
	 */
	public boolean isDisabled()
	{
		return this == HUNGUP;
	}

	/**
	 * Nothing goes on on the line: down, reserved or hung up.
	 */
	public boolean isInactive()
	{
		return status <= RESERVED.status;
	}
}
