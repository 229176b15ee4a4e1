/*
 * Four-part version with Integer.MAX_VALUE standing for a wildcard part. ZERO and WILDCARD are
 * shared instances that of and parse hand back.
 */
package server;

/**
 * Represents a four part version number suitable for use in a map.  
 */
public class Version implements Comparable {
	
	/**
	 * All parts set to the wildcard value.
	 */
	public final static Version WILDCARD = new Version(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
	public final static Version ZERO = new Version (0,0,0,0);
	/**
	 * Parts are non-negative; the constructor asserts this.
	 */
	public final int build, major, minor, patch;

	/**
	 * All zeros or all wildcards return the shared constant, and anything else a new instance.
	 */
	public final static Version of(int major, int minor, int patch, int build) {
		if (ZERO.matches(major, minor, patch, build))
			return ZERO;
		else if (WILDCARD.matches(major, minor, patch, build))
			return WILDCARD;
		else
			return new Version(major, minor, patch, build);
	}
	/**
	 * Parse a string version into an instance.
	 * @param value a string, consisting of  { NUMBER | * } [".{ NUMBER | * }] [".{ NUMBER | * }] [".{ NUMBER | * }] 
	 */
	public final static Version parse(String value) {
		String[] anArray = StringUtils.split(value, '.');
		int major = parsePart(anArray, 0, 0);
		int minor = parsePart(anArray, 1, major);
		int patch = parsePart(anArray, 2, minor);
		return of(major, minor, patch, parsePart(anArray, 3, patch));
	}
	
	private static int parsePart(String[] anArray, int i, int value) {
		if ((anArray == null || anArray.length <= i)) {
			// Example: after major 2, minor is 0, and patch and build then stay 0.
			return (value == 0 || value == Integer.MAX_VALUE) ? value : 0;
		}
		String s = anArray[i];
		if (s.equals("*")) {
			return Integer.MAX_VALUE;
		}
		return ObjectUtils.toInt(s, 0);
	}

	private Version(int major, int minor, int patch, int build) {
		assert major >= 0 && minor >= 0 && patch >= 0 && build >= 0;
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.build = build;
	}

	public int compareVersion(Version other) {
		assert other != null;
		// With non-negative parts these subtractions cannot overflow. A wildcard part compares
		// above every number.
		if (this.major != other.major)
			return this.major - other.major;
		if (this.minor != other.minor)
			return this.minor - other.minor;
		if (this.patch != other.patch) {
			return this.patch - other.patch;
		}
		if (this.build != other.build) {
			return this.build - other.build;
		}

		return 0;
	}
	
	public boolean matches(int major, int minor, int patch, int build) {
		if (major != this.major) return false;
		if (minor != this.minor) return false;
		if (patch != this.patch) return false;
		if (build != this.build) return false;
		return true;
	}
	
	@Override
	public boolean equals(Object other) {
		// Unlike the usual equals contract, a null argument trips this assertion instead of
		// returning false.
		assert other != null;
		if (other instanceof Version) {
			Version that = (Version) other;
			return this.matches(that.major, that.minor, that.patch, that.build);
		}
		else return false;
	}
	
	@Override
	public int hashCode() {
		return (major >>> 8)  
		^ (minor >>> 16)
		^ (patch >>> 24)
		// Low bits unchanged.
		^ build;		
	}
	
	@Override
	public String toString() {
		// Wildcard parts print as *, and all four parts are always printed, so parsing 1.2 prints
		// 1.2.0.0.
		String major = this.major == Integer.MAX_VALUE ? "*" : StringUtils.toString(this.major);
		String minor = this.minor == Integer.MAX_VALUE ? "*" : StringUtils.toString(this.minor);
		String patch = this.patch == Integer.MAX_VALUE ? "*" : StringUtils.toString(this.patch);
		String build = this.build == Integer.MAX_VALUE ? "*" : StringUtils.toString(this.build);
		return StringUtils.join('.', new String[] { major, minor , patch, build });
		
	}

	/**
	 * @see Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(Object o) {
		// The argument must be a Version, or the cast fails.
		return compareVersion((Version) o);
	}

}
