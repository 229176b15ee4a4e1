package server;

public class IntegerHolder extends AttributeHolder {

	private Integer value3;
	
	public IntegerHolder(Object source) {
		super(source);
	}

	public Integer getValue3() {
		return value3;
	}

	public void setValue(Integer value3) {
		this.value3 = value3;
	}

}
