/*
 * Node of a character trie: each node holds one key char, a parent link, an optional value and its
 * children. A node with one child keeps it in singleChild. A second child moves both into an array
 * sorted by key, which grows as more are added and is searched by binary search. match walks one
 * char at a time, lets a space key match any whitespace, and climbs to the parent when no child
 * fits.
 */
package server;

public class TrieNode implements Comparable {
	
	final char key;
	
	TrieNode parent;
	
	TrieNode singleChild = null; 
	
	TrieNode[] children = null;
	
	int length;
	
	Object value;
	
	 TrieNode(char key) {
		this.key = key;
	}
	
	public boolean hasNext() {
		return length > 0;
	}
	
	/**
	 * When no child fits and a step counter is given, it increments step and retries from the
	 * parent. From a node with no value the climb may continue, but from a node holding a value
	 * only the parent is tried, with no further climbing.
	 */
	public TrieNode match(char key, Counter step) {
		if(this.key == ' ' && Character.isWhitespace(key)) {
			// replace ' ' with any white space character 
			return this;
		}
		TrieNode next = getChild(key);
		if(next != null) {
			return next;
		} else if(parent != null && step != null) {
			boolean nextLevel = value == null;
			// jump up to parent
			step.increment();
			return nextLevel ? parent.match(key, step) : parent.match(key, null);
		} else {
			return null;
		}
	}
	
	public TrieNode getChild(char key) {
		TrieNode singleChild = this.singleChild;
		if(singleChild != null) {
			return singleChild.key == key ? singleChild : null;
		}
		int i = findIndex(key);
		return i >= 0 ? children[i] : null;
	}
	
	/**
	 * Returns the index, or -(insertion point + 1) when absent. For children b and d, searching c
	 * ends with low 1 and returns -2.
	 */
	private final int findIndex(char key) {
		int low = 0;
		int high = length - 1;
		
		while (low <= high) {
		    int mid = (low + high) >>> 1;
		    TrieNode midVal = this.children[mid];

		    if (midVal.key < key)
		    	low = mid + 1;
		    else if (midVal.key > key)
		    	high = mid - 1;
		    else
		    	return mid; // key found
		}
		return -(low + 1);  // key not found.
	}

	/**
	 * A repeated key returns the existing child when one or more children exist, so duplicates are
	 * not added.
	 */
	public TrieNode addChild(char key) {
		switch(length) {
		case 0:
			this.singleChild = new TrieNode(key);
			length = 1;
			return this.singleChild;
		case 1:
			if(this.singleChild.key == key) {
				return singleChild;
			}
			// Capacity 3 leaves room for one more child before the array has to grow.
			children = new TrieNode[3];
			TrieNode next;
			if(singleChild.key < key) {
				children[0] = singleChild;
				next = children[1] = new TrieNode(key);
				singleChild = null;
			} else {
				children[1] = singleChild;
				next = children[0] = new TrieNode(key);
			}
			singleChild = null;
			length = 2;
			return next;
		default:
			int i = findIndex(key);
			if(i >= 0) {
				return children[i];
			} else {
				return insertChild(key);
			}
		}
	}
	
	private TrieNode insertChild(char key) {
		children = grow(children, length + 1, 2);
		TrieNode insertNode = new TrieNode(key);
		// The search runs after growth; length still counts only the old children, so the search
		// and the shift cover just them.
		int insertPoint = -findIndex(key) - 1;
		System.arraycopy(children, insertPoint, children, insertPoint + 1, length - insertPoint);
		children[insertPoint] = insertNode;
		length ++;
		return insertNode; 
	}
	
	/**
	 * Makes a new array of capacity + step only when the buffer is missing or too small, copying
	 * existing entries; an array of 3 asked for 4 becomes 6.
	 */
	public TrieNode[] grow(TrieNode[] buffer, int capacity, int step) {
		if(buffer == null) {
			return new TrieNode[capacity + step];
		} else if(buffer.length < capacity) {
			TrieNode[] dest = new TrieNode[capacity + step];
			System.arraycopy(buffer, 0, dest, 0, buffer.length);
			return dest;
		} else {
			return buffer;
		}
	}

	public int compareKey(TrieNode other) {
		// Char values both fit in int, so the subtraction cannot overflow; compareTo casts its
		// argument, so a non-TrieNode throws ClassCastException.
		return this.key - other.key; 
	}

	/*
	 * Comparable 
	 */
	@Override
	public int compareTo(Object obj) {
		return compareKey((TrieNode)obj);
	}
}
