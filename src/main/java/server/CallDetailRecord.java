/*
 * A session event holding one call detail record as plain fields, each filled through its own
 * setter. Start, answer and end times are kept as text. Each Date getter parses that text afresh
 * through DateUtil, optionally in a given time zone, so the text setter is the only way to change
 * the parsed result. The public string constants give fixed values that callers can compare
 * against these fields.
 */
package server;

import java.util.Date;
import java.util.TimeZone;

public class CallDetailRecord extends SessionEvent {
    /**
     * BILLING, DOCUMENTATION, OMIT and UNKNOWN_LABEL form one group of constant values, separate
     * from the disposition values below.
     */
    public static final String BILLING = "BILLING";
    public static final String DOCUMENTATION = "DOCUMENTATION";
    public static final String OMIT = "OMIT";
    public static final String UNKNOWN_LABEL = "Unknown";
    /**
     * Disposition values; NO_ANSWER contains a space, so it only matches the full two-word text.
     */
    public static final String ANSWERED = "ANSWERED";
    public static final String BUSY = "BUSY";
    public static final String FAILED = "FAILED";
    public static final String NO_ANSWER = "NO ANSWER";

    /**
     * UNKNOWN_STATE is "UNKNOWN" in capitals, distinct from UNKNOWN_LABEL, which is "Unknown".
     */
    public static final String UNKNOWN_STATE = "UNKNOWN";

    private String endTime;
    private String callerId;
    private String destination;
    private String src;
    private String channel;
    private String disposition;
    private String callerName;
    private String startTime;
    private String answerTime;
    /**
     * Integer rather than int, so null marks a duration that was never set; billableSeconds
     * follows the same rule.
     */
    private Integer duration;
    private String userData;
    private String recordingFile;
    private String userField;
    private String context;
    private Integer billableSeconds;
    private String uniqueId;
    private String lastApp;
    private String accountCode;

    public CallDetailRecord(Object source) {
        super(source);
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getEndTimeText() {
        return endTime;
    }

    /**
     * Parses the stored end text on every call and caches nothing, so a later setEndTimeText
     * changes the next result.
     */
    public Date getEndDate() {
        return DateUtil.parse(endTime);
    }

    /**
     * Same parse as getEndDate, but reads the text in the given zone instead of DateUtil's
     * default.
     */
    public Date getEndDate(TimeZone timeZone) {
        return DateUtil.parse(endTime, timeZone);
    }

    public Integer getDuration() {
        return duration;
    }

    public String getDestination() {
        return destination;
    }

    public String getDisposition() {
        return disposition;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserField() {
        return userField;
    }

    public String getContext() {
        return context;
    }

    public String getLastApp() {
        return lastApp;
    }

    public Integer getBillableSeconds() {
        return billableSeconds;
    }

    public String getAnswerTimeText() {
        return answerTime;
    }

    /**
     * Parses answerTime on each call, as the end and start getters do with their own text.
     */
    public Date getAnswerDate() {
        return DateUtil.parse(answerTime);
    }

    public Date getAnswerDate(TimeZone timeZone) {
        return DateUtil.parse(answerTime, timeZone);
    }

    public String getCallerId() {
        return callerId;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getSrc() {
        return src;
    }

    public String getStartTimeText() {
        return startTime;
    }

    public Date getStartDate() {
        return DateUtil.parse(startTime);
    }

    public Date getStartDate(TimeZone timeZone) {
        return DateUtil.parse(startTime, timeZone);
    }

    public String getRecordingFile() {
        return recordingFile;
    }

    public String getUserData() {
        return userData;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEndTimeText(String endTime) {
        this.endTime = endTime;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserField(String userField) {
        this.userField = userField;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setLastApp(String lastApp) {
        this.lastApp = lastApp;
    }

    public void setBillableSeconds(Integer billableSeconds) {
        this.billableSeconds = billableSeconds;
    }

    public void setAnswerTimeText(String answerTime) {
        this.answerTime = answerTime;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Stores the text that getStartTimeText returns and that getStartDate and its zoned form
     * parse.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setRecordingFile(String recordingFile) {
        this.recordingFile = recordingFile;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
