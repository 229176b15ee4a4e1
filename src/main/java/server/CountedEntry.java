package server;

/**
 * Keeps an object and a counter of requests for this object.
 *
 */
class CountedEntry {

	/**
	 * Counter of requests for this object
	 */
	int refCount;

	Object value;

	/**
	 * A new entry counts one request.
	 */
	public CountedEntry(Object value2) {
		this.value = value2;
		this.refCount = 1;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Entries are equal only when they hold the very same object. Equal entries share a value
		// and so share its hashCode.
		if (obj instanceof CountedEntry) {
			CountedEntry entry = (CountedEntry) obj;
			return value == entry.value;
		}
		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// A null value makes this throw NullPointerException.
		return value.hashCode();
	}
	
	@Override
	public String toString(){
		return "Entry:" + refCount + " " + value;
	}

}
