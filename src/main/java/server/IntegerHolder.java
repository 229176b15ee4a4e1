/*
 * Carries one nullable Integer, stored by setValue and read by getListItemCount.
 */
package server;

public class IntegerHolder extends AttributeHolder {

	private Integer listItemCount;
	
	public IntegerHolder(Object source) {
		super(source);
	}

	public Integer getListItemCount() {
		return listItemCount;
	}

	public void setValue(Integer listItemCount) {
		this.listItemCount = listItemCount;
	}

}
