/*
 * Base for the byte-level parsers of an XML stream, with one parser per StreamPhase. forState
 * creates the parser for a phase and passes it the shared CharsetStreamDecoder. Subclasses
 * implement parse, which consumes a buffer and returns the phase they are in, and free.
 */
package server;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

abstract class Parser {
   public boolean finished;
   public boolean paused;
   
   public abstract StreamPhase parse(ByteBuffer src, CharsetStreamDecoder chd) throws CharacterCodingException; //return current state
   public abstract StreamPhase state();
   public static Parser forState(StreamPhase curState, CharsetStreamDecoder chd) {
      switch(curState){
         case XmlProlog:{  
            return new XmlPrologParser(chd);
         }
         case XmlStream:{
            return new XmlStreamParser(chd);
         }
      }
      // Any other phase fails the assertion when assertions are on and returns null otherwise.
      assert(false) : "unknown parser state "+curState.toString();
      return null;
   }
   public StreamPhase  parseText(CharSequence text, CharsetStreamDecoder chd){
      // By default the text is ignored and the current phase is returned unchanged.
      return state();
   }
   public abstract void free();
   
   

   
   
}
