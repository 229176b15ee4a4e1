/*
 * Escapes text for XML and decodes entities back. Each escape overload walks the input by code
 * point and writes &, <, >, " and ' as their predefined entities. Every other code point is
 * written unchanged, whether or not isXmlChar accepts it. unescape goes char by char, holding back
 * text from an '&' until ';', and decodes only entities in entityToChar, which the static block
 * builds from the aligned specialChars and entityNames arrays.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public class XmlEscaper extends ServerUtils {

   /**
    * Maps each entity name to a one-character string; "&quot;" is listed twice and maps to the
    * same value both times.
    */
   private final static Map entityToChar = new HashMap();
   /**
    * Must stay aligned by index with entityNames. "&#13;" is only ever decoded; escape never
    * produces it.
    */
   private final static char[] specialChars = new char[] {'&', '"', '<', '>', '"', '\'', '\r'};
   private final static String[] entityNames = new String[] {"&amp;", "&quot;", "&lt;", "&gt;", "&quot;", "&apos;", "&#13;"};
   /**
    * These shared arrays go to sinks and buffers as is, so nothing may write into them.
    */
   private final static char[] ampEntity = "&amp;".toCharArray();
   private final static char[] ltEntity = "&lt;".toCharArray();
   private final static char[] gtEntity = "&gt;".toCharArray();
   private final static char[] quotEntity = "&quot;".toCharArray();
   private final static char[] aposEntity = "&apos;".toCharArray();

   static {
      for (int i = 0; i < specialChars.length; i++) {
         char c = specialChars[i];
         String entity = entityNames[i];
         entityToChar.put(entity, Character.toString(c));
      }
   }

   /**
    * Null gives an empty string here, whereas unescape gives null for null; the work goes to the
    * String-to-Buffer overload.
    */
   public static String escape(CharSequence text) {
      if (text == null) {
         return "";
      }
      Buffer result = BufferFactory.allocateDefault();
      XmlEscaper.escape(text.toString(), result);
      return result.asString();
   }

   /**
    * Steps by code point, so a supplementary character is written as one value: "a<" followed by
    * U+1F600 writes a, then &lt;, then U+1F600, advancing two chars for it. A lone surrogate fails
    * isXmlChar and is written as is.
    */
   public static void escape(String text, CharSink sink) {
      if (text == null) {
         return;
      }
      for (int i = 0; i < text.length();) {
         int c = text.codePointAt(i);
         int charCount = Character.charCount(c);
         if (!isXmlChar(c)) {
            sink.writeInt(c);
            i = i + charCount;
            continue;
         }
         char[] escaped = escapeChars(c);
         if (escaped != null) {
            sink.writeChars(escaped);
         }
         else {
            sink.writeInt(c);
         }
         i = i + charCount;
      }
   }

   /**
    * Works on one UTF-16 unit, so a surrogate half is written unchanged.
    */
   public static void escape(char c, CharSink sink) {
      int charCount = Character.charCount(c);
      if (!isXmlChar(c)) {
         sink.writeInt(c);
         return;
      }
      char[] escaped = escapeChars(c);
      if (escaped != null) {
         sink.writeChars(escaped);
      }
      else {
         sink.writeInt(c);
      }
   }

   public static void escape(Buffer text, CharSink sink) {
      if (text == null) {
         return;
      }
      for (int i = 0; i < text.length();) {
         int c = text.codePointAt(i);
         int charCount = Character.charCount(c);
         if (!isXmlChar(c)) {
            sink.writeInt(c);
            i = i + charCount;
            continue;
         }
         char[] escaped = escapeChars(c);
         if (escaped != null) {
            sink.writeChars(escaped);
         }
         else {
            sink.writeInt(c);
         }
         i = i + charCount;
      }
   }

   public static void escape(String text, Buffer buffer) {
      if (text == null) {
         return;
      }
      for (int i = 0; i < text.length();) {
         int c = text.codePointAt(i);
         int charCount = Character.charCount(c);
         if (!isXmlChar(c)) {
            buffer.appendCodePoint(c);
            i = i + charCount;
            continue;
         }
         char[] escaped = escapeChars(c);
         if (escaped != null) {
            buffer.append(escaped);
         }
         else {
            buffer.appendCodePoint(c);
         }
         i = i + charCount;
      }
   }

   public static String getEncoding() {
      return "UTF-8";
   }

   /**
    * Example: 0x1F and 0xFFFE fail, while 0x9 and 0x10000 pass.
    */
   private static boolean isXmlChar(int c) {
      // characters allowed by the XML 1.0 Char production
      return (0x20 <= c && c <= 0xD7FF) ||
         (0xA == c) || (0x9 == c) ||
         (0xD == c) || (0xE000 <= c && c <= 0xFFFD) ||
         (0x10000 <= c && c <= 0x10FFFF);
   }

   /**
    * First match wins, so '"' gives "&quot;" and '\r' gives "&#13;"; any other char gives null.
    */
   private static String entityFor(int c) {
      int i = 0;
      for (char specialChar : specialChars) {
         if (specialChar == c) {
            return entityNames[i];
         }
         i++;
      }
      return null;
   }

   /**
    * Carriage return is not among these, so escape passes it through even though unescape decodes
    * "&#13;".
    */
   private static final char[] escapeChars(int c) {
      switch (c) {
      case '<':
         return ltEntity;
      case '>':
         return gtEntity;
      case '"':
         return quotEntity;
      case '\'':
         return aposEntity;
      case '&':
         return ampEntity;
      }
      return null;
   }

   private static final char[] attributeEscapeChars(int c) {
      switch (c) {
      case '"':
         return quotEntity;
      case '\'':
         return aposEntity;
      }
      return null;
   }

   /**
    * Only entities in the table are decoded; unknown ones and a trailing '&' without ';' are
    * copied verbatim. A second '&' flushes the pending text, e.g. "a&b&lt;" gives "a&b<". Null
    * gives null.
    */
   public static CharSequence unescape(CharSequence escapedText) {
      if (escapedText == null) {
         return null;
      }
      // The initial size is 1.2 times the input length, truncated: 10 gives 12, and 3 gives 3.
      final Buffer result = BufferFactory.allocate((int)(escapedText.length() * 1.2));
      // Holds the index of a pending '&', or -1; chars after it are held back until ';', another
      // '&' or the end.
      int startAt = -1;
      for (int i =0; i < escapedText.length(); i++) {
         char ch = escapedText.charAt(i);
         if (ch == '&') {
            if (startAt >= 0) {
               result.append(escapedText.subSequence(startAt, i));
            }
            startAt = i;
         }
         else if (ch == ';') {
            if (startAt >= 0) {
               // The entity includes both delimiters, so "&lt;" maps to "<", and an unknown "&x;"
               // is copied whole.
               final CharSequence entity = escapedText.subSequence(startAt, i +1);
               String unescaped = lookupEntity(entity);
               if (unescaped != null) {
                  result.append(unescaped);
               }
               else {
                  result.append(entity);
               }
            }
            else {
               result.append(ch);
            }
            startAt = -1;
         }
         else {
            if (startAt < 0) {
               result.append(ch);
            }
         }
      }
      // An unterminated tail is kept as is, e.g. "x&amp" stays "x&amp".
      if (startAt >= 0) {
         result.append(escapedText.subSequence(startAt, escapedText.length()));
      }
      return result.asString();
   }

   private static String lookupEntity(CharSequence s) {
      return (String)entityToChar.get(s);
   }
}
