/*
 * Session event carrying a named message with its source, type, raw header text and body. Headers
 * and body are URL-decoded with ISO-8859-1 only when read through getHeaders and getDecodedBody.
 * The raw getters return the stored text unchanged. isStart, isExec and isEnd compare the type
 * case-insensitively.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class EventMessage extends SessionEvent
{
   public static final String EVENT_END = "End";
   public static final String EVENT_EXEC = "Exec";
   public static final String EVENT_START = "Start";

   private String name;
   private String source;
   private String headers;
   private String body;
   private String type;

   public EventMessage(Object o)
   {
      super(o);
   }

   public Map getHeaders()
   {
      Map map = new HashMap();
      if (headers == null)
         return map;

      try
      {
         // Each newline-separated line is decoded on its own and then split on ": ". For example,
         // "To%3A+x" decodes to "To: x" and maps To to x. A line yielding other than exactly two
         // parts, such as "a: b: c", is dropped.
         String[] pairs = headers.split("\n");
         for (String pair : pairs)
         {
            String[] nameValue = URLDecoder.decode(pair, "ISO-8859-1").split(": ");
            if (nameValue.length == 2)
               map.put(nameValue[0], nameValue[1]);
         }
      }
      catch (UnsupportedEncodingException e)
      {
         // nop
      }

      return map;
   }

   public String getDecodedBody()
   {
      if (body == null)
         return null;

      // A null return here means either no body or a charset failure, so callers cannot tell the
      // two apart.
      try
      {
         return URLDecoder.decode(body, "ISO-8859-1");
      }
      catch (UnsupportedEncodingException e)
      {
         return null;
      }
   }

   public String getName()
   {
      return name;
   }

   public String getSource()
   {
      return source;
   }

   public String getHeadersText()
   {
      return headers;
   }

   public String getBody()
   {
      return body;
   }

   public String getType()
   {
      return type;
   }

   public boolean isEnd()
   {
      return isType(EVENT_END);
   }

   public boolean isExec()
   {
      return isType(EVENT_EXEC);
   }

   public boolean isStart()
   {
      return isType(EVENT_START);
   }

   protected boolean isType(String value)
   {
      // A null type matches none of the three event checks.
      return type != null && type.equalsIgnoreCase(value);
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public void setSource(String source)
   {
      this.source = source;
   }

   public void setHeaders(String headers)
   {
      this.headers = headers;
   }

   public void setBody(String body)
   {
      this.body = body;
   }

   public void setType(String type)
   {
      this.type = type;
   }
}
