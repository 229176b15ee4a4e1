package server;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * All fields are set once in the constructor from a call detail record.
 */
public abstract class CallDetail extends Resource {

	/**
	 * Name lookups are case-sensitive. Categories map "Unknown", while outcomes map "UNKNOWN" and
	 * "NO ANSWER" with a space.
	 */
	private static final Map DISPOSITION_BY_NAME;

	private static final Map CATEGORY_BY_NAME;
	static {
		DISPOSITION_BY_NAME = new HashMap();
		DISPOSITION_BY_NAME.put("ANSWERED", CallOutcome.ANSWERED);
		DISPOSITION_BY_NAME.put("BUSY", CallOutcome.BUSY);
		DISPOSITION_BY_NAME.put("FAILED", CallOutcome.FAILED);
		DISPOSITION_BY_NAME.put("NO ANSWER", CallOutcome.NO_ANSWER);
		DISPOSITION_BY_NAME.put("UNKNOWN", CallOutcome.UNKNOWN);

		CATEGORY_BY_NAME = new HashMap();
		CATEGORY_BY_NAME.put("BILLING", ChargeCategory.BILLING);
		CATEGORY_BY_NAME.put("DOCUMENTATION", ChargeCategory.DOCUMENTATION);
		CATEGORY_BY_NAME.put("OMIT", ChargeCategory.OMIT);
		CATEGORY_BY_NAME.put("Unknown", ChargeCategory.UNKNOWN);
	}

	private final String callId;
	private final ChargeCategory category;
	private final Date startTime;
	private final Integer billableSeconds;
	private final Channel source;
	private final Channel destination;
	private final String callerNumber;
	private final String calleeNumber;
	private final CallOutcome disposition;
	private final Integer ringSeconds;
	private final Date answerTime;
	private final String accountCode;
	private final String carrier;
	private final Date endTime;
	private final String trunk;

	public CallDetail(Context context,  Channel source,
			Channel destination, CallDetailRecord data) {
		super(context);

		// Dates are read in the JVM default time zone at construction time.
		TimeZone zone = TimeZone.getDefault();

		this.source = source;
		this.destination = destination;
		this.callId =  data.getAccountCode();
		this.callerNumber = data.getContext();
		this.calleeNumber = data.getUniqueId();
		this.carrier = data.getCallerId();
		this.accountCode = data.getCallerName();
		this.endTime = data.getEndDate(zone);
		this.startTime = data.getStartDate(zone);
		this.answerTime = data.getAnswerDate(zone);
		this.ringSeconds = data.getBillableSeconds();
		this.billableSeconds = data.getDuration();

		// A null name gives a null category, and so does any unlisted name; "billing" yields null.
		if (data.getChannel() != null) {
			this.category = (ChargeCategory) CATEGORY_BY_NAME.get(data.getChannel());
		} else {
			this.category = null;
		}
		// Same rule for disposition: "NO ANSWER" maps, while "NO_ANSWER" gives null.
		if (data.getLastApp() != null ) {
			this.disposition = (CallOutcome) DISPOSITION_BY_NAME.get(data.getLastApp());
		}
		else {
			this.disposition = null;
		}
		this.trunk = data.getUserData();
	}

	public String getCallId() {
		return this.callId;
	}

	public ChargeCategory getCategory() {
		return this.category;
	}

	public Date getStartTime() {
		return this.startTime;
	}

	public Integer getBillableSeconds() {
		return this.billableSeconds;
	}

	public Channel getSource() {
		return this.source;
	}

	public Channel getDestination() { return this.destination; }

	public String getCallerNumber() {
		return this.callerNumber;
	}

	public String getCalleeNumber() {
		return this.calleeNumber;
	}

	public CallOutcome getDisposition() {
		return this.disposition;
	}

	public Integer getRingSeconds() {
		return this.ringSeconds;
	}

	public Date getAnswerTime()
	{
		return this.answerTime;
	}

	public String getAccountCode()
	{
		return this.accountCode;
	}

	public String getCarrier()
	{
		return this.carrier;
	}

	public Date getEndTime()
	{
		return this.endTime;
	}

	public String getTrunk() {
		return this.trunk;
	}
}
