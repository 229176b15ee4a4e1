package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the ip phones file: every element with a "prefix" attribute maps that MAC
 * address prefix to its "label" attribute. The map keeps file order, so ChannelNumberResolver
 * tries the prefixes in the order they are written.
 */
class PhoneMapParser extends DefaultHandler {

   private final Map phones = new LinkedHashMap();

   public void startElement(String uri, String localName, String name, Attributes attributes) {
      final String prefix = attributes.getValue("prefix");
      final String label = attributes.getValue("label");
      if (!ParseUtil.isEmpty(prefix) && label != null) {
         phones.put(prefix, label);
      }
   }

   /**
    * The stream is closed even when parsing throws.
    */
   public Map parseFile(File file) throws IOException, SAXException, ParserConfigurationException {
      final SAXParserFactory spf = SAXParserFactory.newInstance();
      spf.setValidating(false);
      // external entities are never resolved
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      final SAXParser parser = spf.newSAXParser();
      FileInputStream fis = null;
      try {
         fis = new FileInputStream(file);
         parser.parse(new InputSource(fis), this);
         return phones;
      } finally {
         FileUtils2.closeQuietly(fis);
      }
   }
}
