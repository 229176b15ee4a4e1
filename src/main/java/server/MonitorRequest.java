package server;

/**
 * Monitor request; fields not passed to a constructor stay null.
 */
public class MonitorRequest extends AbstractAction{
	private static final String NAME="Monitor";
	public static final SequenceIdGenerator ACTION_TYPE=new SequenceIdGenerator(NAME);
	private String channel;
	private String file;
	private String format;
	/**
	 * A Boolean object, so unset (null) stays distinct from false.
	 */
	private Boolean mix;

	public MonitorRequest(){
		super(ACTION_TYPE);
	}

	public MonitorRequest(String channel,String file){
		super(ACTION_TYPE);
		this.channel=channel;
		this.file=file;
	}

	public MonitorRequest(String channel,String file,String format){
		super(ACTION_TYPE);
		this.channel=channel;
		this.file=file;
		this.format=format;
	}

	public MonitorRequest(String channel,String file,String format,Boolean mix){
		super(ACTION_TYPE);
		this.channel=channel;
		this.file=file;
		this.format=format;
		this.mix=mix;
	}

	@Override
	public String getAction(){
		return NAME;
	}

	public String getChannel(){
		return channel;
	}

	public String getFile(){
		return file;
	}

	public String getFormat(){
		return format;
	}

	public Boolean getMix(){
		return mix;
	}

	public void setChannel(String channel){
		this.channel=channel;
	}

	public void setFile(String file){
		this.file=file;
	}

	public void setFormat(String format){
		this.format=format;
	}

	public void setMix(Boolean mix){
		this.mix=mix;
	}
}
