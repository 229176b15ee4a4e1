/*
 * A version-0 serializer singleton. With assertions on, getScope and getEventName fail; otherwise
 * createEmpty yields null.
 */
package server;

public class PersonalType extends ObjectSerializer {
	public static final PersonalType INSTANCE = new PersonalType();
	@Override
	public int getVersion() { return 0; }
	
	public BaseNode getScope() {
	    assert false;
	    return null;
	}
	
	@Override
	public String getEventName() {
		assert false;
		return "Personal";
	}

	@Override
	public AbstractEvent createEmpty() {
		return getScope();
	}
}
