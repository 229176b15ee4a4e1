/*
 * Runs stream parsing as a chain of phases. writeBuffer feeds bytes to the current Parser, and
 * accept swaps in the parser for whatever StreamPhase it returns; a return to XmlProlog resets the
 * sink and the stream. Parsers call back into this object to set the charset or decoder, to queue
 * leftover text with setPending, and to hand text, bodies and element starts to the StateHandler
 * sink.
 */
package server;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.security.Key;
import java.util.HashMap;

public class CharsetStreamDecoder implements ByteSink {
	
	Parser currentDecoder = new XmlPrologParser(this);
	
	private Charset charset;
	private final StateHandler sink;
	private Key key;
	
	private boolean finished;
	private CharsetDecoder charsetDecoder;
	private CharSequence recordEndedWith;
	private boolean wasReset;


	public CharsetStreamDecoder(ConnectionListener k, ConnectionInfo conn) {
		sink = new ElementBuilder(k, conn);
	}

	public CharsetStreamDecoder(StateHandler k) {
		sink = k;
	}

	@Override
	public void reset() {
		free();
		
		currentDecoder = Parser.forState(StreamPhase.XmlProlog, this);
		sink.reset();
		recordEndedWith = null;
		wasReset = true;
	}


	@Override
	public void writeBuffer(ByteBuffer buffer) throws CharacterCodingException {
		// Replays queued leftover text before any new bytes. The loop runs until a replay leaves
		// nothing queued, because parseText can queue more text.
		while(recordEndedWith != null) {
			CharSequence last = recordEndedWith;
			recordEndedWith = null;
			
			accept(currentDecoder.parseText(last, this));
		}
		
		wasReset = false;
		StreamPhase phase = currentDecoder.parse(buffer, this);
				
		// A reset during parse has already installed a fresh prolog parser, so the phase returned
		// for the old stream is dropped.
		if(wasReset) return;
		
		accept(phase);
	}

	@Override
	public void accept(StreamPhase state) {
		if(!state.equals(currentDecoder.state())) {
			if(StreamPhase.XmlProlog.equals(state)) {
				reset();
			} 
			
			free();
			currentDecoder = Parser.forState(state, this);
		} 
	}

	@Override
	public void free() {
		if(currentDecoder != null) {
			currentDecoder.free();
		}
	}

	public Charset getCharset() {
		return charset;
	}

	public void writeText(String text) {
		sink.setTarget(text);
	}

	public void setKey(Key i) {
	    key = i;
	}

	public void flush() {
		sink.finish();
	}

	public void markFinished() {
		finished = true;
	}

	/**
	 * CAUTION: call before setDecoder (because this is also reset)
	 */
	public void setCharset(Charset string) {				
		charsetDecoder = string.newDecoder();
		
		charset = string;
	}

	public CharsetDecoder getDecoder() {		
		return charsetDecoder;
	}
	
	public void setDecoder(CharsetDecoder dec) {
		this.charsetDecoder = dec;
		this.charset = dec.charset();
	}

	public void setPending(CharSequence record) {
		recordEndedWith = record;
	}

	public void write(Buffer params) {
		sink.handleBody(params);
	}

	/**
	 * The attribute map is cleared after the sink builds its request, even when that throws, so
	 * the caller can reuse one map for each element.
	 */
	public StreamPhase parse(boolean isClosing, boolean isEmpty, String isStart, HashMap attributes) {
		try {
			return sink.createRequest(isClosing, isEmpty, isStart, attributes);
		} finally {
			attributes.clear();
		}
		
	}
	
}
