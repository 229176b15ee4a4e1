package server;

/**
 * Not thread safe, used by single thread
 */
public class TrieMatcher {

	/**
	 * Root carries key '\0'. Every key's first char hangs under it, and parent links from deeper
	 * nodes point back into its subtree.
	 */
	final TrieNode root = new TrieNode('\0');
	
	public TrieMatcher() {
		// Root starts with a space child. Whitespace-ending nodes never carry a value (see put).
		root.addChild(' ');
	}
	/**
	 * This method do not check, that new mapping is valid, you should avoid 
	 * adding non-unique mappings, or outter structure should provide this functionality 
	 * @param string
	 */
	public void put(CharSequence string, Object value) {
		assert string != null;
		assert value != null;
		assert string.length()>0 : "string length should be > " + string.length();
		// Guards empty keys when assertions are disabled.
		if(string.length()<1) return;
		//insert path into the trie
		TrieNode node = insertPath(string, root);
		if(Character.isWhitespace(node.key)) return;//don't try to add mapping for whitespace key
		//add new mapping
		node.value = value;
		
		if(string.length()<1) return;
		// Links older paths to this one. Only the first root child that already has a child for
		// this key's first char is visited.
		char ch = string.charAt(0);	
		if(root.children!=null) {
			TrieNode child;
			for (int i = 0, count = root.length; i < count; i++) {
				child = root.children[i];
				if(child.getChild(ch)!=null) {
					linkFailures(child, string);
					return;
				}
			}
		} else if (root.singleChild!=null){
			if(root.singleChild.getChild(ch)==null) return;
			linkFailures(root.singleChild, string);
		}	
	}
	/**
	 * Walks string below node, in step with the same prefix from root. Each node on the way that
	 * has no parent gets the root-side node as parent. Stops where either path ends.
	 */
	private void linkFailures(TrieNode node, CharSequence string) {
		char ch;
		int i = 0;
		TrieNode root = this.root;
		do {
			ch = string.charAt(i++);
			node = node.getChild(ch);
			if(node==null) {
				return;
			} else if(node.parent==null) {
				root = root.getChild(ch);
				if(root==null) {
					return;
				} else 
					node.parent = root;
			}
		} while(i<string.length());
	}
	/**
	 * Insert all char of given string into trie.
	 * @param string
	 * @param last current node in the trie
	 * @return TrieNode for the last char in string
	 */
	private TrieNode insertPath(CharSequence string, TrieNode last) {
		CharSequence s = string;
		TrieNode parent = null;//parent for existing node 
		int len = s.length();
		
		char firstCh = s.charAt(0);
		
		TrieNode lastFake = last.addChild(firstCh);//first node is most import. 
		if(len==1) return lastFake;//if string contains only one symbol, stop processing
		//add second char e.g. false link between \0 and this char
		char chc = s.charAt(1);
		lastFake = lastFake.addChild(chc);
		boolean fake = false;//it is fake node
		// A node's parent is the node for the same chars minus the first. Example: with "bc"
		// present, put("abc") links ab to b and abc to bc.
		parent = last.getChild(chc);
		if(parent==null) {
			fake = true;
		} else lastFake.parent = parent;
		//start from third char previous steps added for correct processing
		int i = 2;
		if(fake==false)
			for (; i < len; i++) {
				chc = s.charAt(i);
				lastFake = lastFake.addChild(chc);
				last = parent.getChild(chc);
				if(last==null) {
					fake = true;
					// The char at i was already added, so the second loop starts after it.
					i++;
					break;//for
				} 
				
				parent = last;
				lastFake.parent = last;
			}

		// Past the point where the shorter path ends, nodes get no parent here.
		if(fake==false) return lastFake;
		// fake is here
		
		for (; i < len; i++) {
			chc = s.charAt(i);
			lastFake = lastFake.addChild(chc);
		}
		return lastFake;
	}
	

	public void search(CharSequence source, TriPredicate l) {
		assert source != null;
		assert l != null;
		final CharSequence s = source;
		final int slen = s.length(); 
		final BoundedCursor wrap = new BoundedCursor(l,0, source.length(), 0);
		TrieNode currNode;
		char chc;
		for (int i = 0; i < slen; i++) {
			chc = s.charAt(i);
			currNode = root.getChild(chc);
			if(currNode==null) continue;
			
			wrap.start = i;
			wrap.current = i + 1;
			// a chain closed before must not keep this start from emitting its top-level match
			wrap.closed = false;
			// matchAt returns the next index to scan; minus one offsets the loop increment.
			i = matchAt(s, currNode, wrap) - 1;//e-1 for consistent loop
			// stop processing
			if(i<0) return;
		}
		
		
	}
	
	/**
	 * @param s
	 * @param currNode
	 * @param wrap
	 * @return index of last processed chunk char
	 */
	private int matchAt(CharSequence s, TrieNode currNode, BoundedCursor wrap) {

		// Recurses once per matched char. On return, a node with a value is emitted; one without
		// falls back to its parent, dropping the first char.
		TrieNode nextNode = null;
		char chc;
		
		// continue processing dynamic chain
		if(wrap.current<s.length()) {		
			wrap.reset();
			chc= s.charAt(wrap.current);
			nextNode = currNode.match(chc, wrap);
			if(nextNode!=null) {			
				wrap.start+=wrap.count();
				wrap.current=wrap.current<=wrap.start ? wrap.start + 1 : wrap.current + 1;
				
				wrap.current = matchAt(s, nextNode, wrap);
				if(wrap.current<0) return wrap.current;
				// back from recursion try emit duplicates end
				if(wrap.closed && wrap.start< wrap.current) {
					if(nextNode.value!=null) {
						wrap.closed = false;
						if(wrap.test(wrap.start, wrap.current, nextNode.value)) return -1;
						wrap.start = wrap.current;
					} else if(nextNode.parent!=null){
						wrap.start++;
						return matchAt(s, nextNode.parent, wrap);
					} 
					return wrap.current-1;
				}
			} else if(wrap.closed==false) {
				//normal chain
				if(currNode.value!=null && wrap.start< wrap.current && root.getChild(currNode.key)==currNode) {
					// a top-level node has no caller to emit it, so emit here
					if(wrap.test(wrap.start, wrap.current, currNode.value)) return -1;
					wrap.start = wrap.current;
					return wrap.current;
				}
				wrap.closed = true;
				// No further char matches, so the chain is marked closed and callers emit as they
				// return.
				return wrap.current;
			} 
		}
		
		
		// handle match of current node, duplicates are checked here
		return finishMatch(s, currNode, wrap);
	}
	
	/* handle match of current node, duplicates are checked here
	 * @param s
	 * @param currNode
	 * @param wrap
	 * @return
	 */
	private int finishMatch(CharSequence s, TrieNode currNode,BoundedCursor wrap) {
		// Emits only at the end of source; elsewhere it closes the chain so matchAt emits.
		if(wrap.current!=s.length()){
			wrap.closed = true;
			return wrap.current;
		} 
		// if there is chars in buffer
		if(wrap.start< wrap.current && currNode.value!=null) {
			if(wrap.test(wrap.start, wrap.current, currNode.value)) return -1;
			wrap.start = wrap.current;
			return wrap.current;
		} 
		wrap.closed = true;
		return wrap.current;
	}

}
