/*
 * Session event carrying a string value and a nullable Boolean flag, exposed through plain getters
 * and setters.
 */
package server;

public class ValueEvent extends SessionEvent{
	private String value;
	private Boolean flag;

	public ValueEvent(Object source){
		super(source);
	}

	public String getValue(){
		return value;
	}

	public Boolean getFlag(){
		return flag;
	}

	public void setValue(String value){
		this.value=value;
	}

	public void setFlag(Boolean flag){
		this.flag=flag;
	}
}
