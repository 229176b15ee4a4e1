/*
 * Holds a snapshot of the static Tokenizer fields. push copies them in. pop writes them back and
 * resets the snapshot, except delimiter. pending is cleared by pop but not set by push.
 */
package server;

class ParseState
{
	int end;
	int length;
	int pos;
	boolean pending;
	String name;
	char delimiter;
	String value;

	public void pop()
	{
		Tokenizer.source = name;
		Tokenizer.length = length;
		Tokenizer.pos = pos;
		Tokenizer.end = end;
		Tokenizer.tokenType = delimiter;
		Tokenizer.value = value;

		name = null;
		length = 0;
		pos = 0;
		end = 0;
		pending = false;
		value = null;
	}

	public void push()
	{
		name = Tokenizer.source;
		length = Tokenizer.length;
		pos = Tokenizer.pos;
		end = Tokenizer.end;
		delimiter = Tokenizer.tokenType;
		value = Tokenizer.value;
	}
}
