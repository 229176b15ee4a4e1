/*
 * Reads a conference rooms XML file into a map from room number to a map of that room's data. The
 * SAX callbacks share state: a room element starts a fresh map from its attributes, and a
 * description element switches text collection on. characters appends that text to the
 * "description" entry, and the end of a room stores the map under its "number" attribute.
 * loadRooms returns the same map instance on every call and never clears it, so rooms from earlier
 * files stay.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ConferenceRoomsParser extends DefaultHandler {

   private final Map rooms;
   private final SAXParser parser;
   private boolean inDescription;
   private Map currentRoom;

   public ConferenceRoomsParser() throws ParserConfigurationException, SAXException {
      rooms = new HashMap();
      final SAXParserFactory spf = SAXParserFactory.newInstance();
      // No DTD validation is done.
      spf.setValidating(false);
      // external entities are never resolved
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser = spf.newSAXParser();
   }

   /**
    * SAX may split one text node over several calls, so chunks are concatenated; a description
    * attribute on the room becomes the prefix.
    */
   public void characters(char[] chars, int start, int length) {
      if (inDescription) {
         String previous = (String)currentRoom.get("description");
         String text = String.valueOf(chars, start, length);
         currentRoom.put("description", previous == null ? text : previous + text);
      }
   }

   public void endElement(String uri, String localName, String name) throws SAXException {
      if ("room".equals(name)) {
         String roomNumber = (String)currentRoom.get("number");
         // An empty number aborts the whole parse with a SAXException; for a duplicate number, the
         // later room replaces the earlier.
         if (ParseUtil.isEmpty(roomNumber)) {
            throw new SAXException("conference number is empty");
         }
         rooms.put(roomNumber, currentRoom);
         currentRoom = null;
         inDescription = false;
      }
      else if ("description".equals(name)) {
         inDescription = false;
      }
   }

   public Map loadRooms(File roomsFile)
      throws IOException, SAXException {
      FileInputStream fis = null;
      try {
         fis = new FileInputStream(roomsFile);
         final InputSource iis = new InputSource(fis);
         // Reset lets the single parser be reused for another file.
         parser.reset();
         parser.parse(iis, this);
         return rooms;
      } finally {
         FileUtils2.closeQuietly(fis);
      }
   }

   private void readRoomAttributes(Attributes attributes) {
      currentRoom = new HashMap();
      for (int i = 0, max = attributes.getLength(); i < max; i++) {
         String name = attributes.getQName(i);
         String value = attributes.getValue(i);
         currentRoom.put(name, value);
      }
   }

   public void startElement(String uri, String localName, String name, Attributes attributes) {
      if ("conferenceRooms".equals(name)) {
         inDescription = false;
      }
      else if ("room".equals(name)) {
         readRoomAttributes(attributes);
      }
      else if ("description".equals(name)) {
         inDescription = true;
      }
   }
}
