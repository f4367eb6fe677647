/*
 * Serializes an XMLEntity tree to a UTF-8 file as indented XML text, and builds such a tree from a
 * stream, file or path with a SAX parser. Writing recurses over the children, adding one tab per
 * level of nesting and escaping names, attribute names and values, and text through decode.
 * Reading sends the parser callbacks to an inner handler that keeps a stack of open elements. The
 * first element started becomes the returned root, and each later element is attached to the
 * element on top of the stack.
 */
package torletix.xml.lib;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML {
	public static final String charset = "UTF-8";
	/**
	 * This is the platform line separator, so the line endings in the output depend on the
	 * operating system.
	 */
	public static final String endl = System.getProperty("line.separator");

	public void write(XMLEntity xml, final String filename) throws IOException {
		Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), charset));
		out.write("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>" + endl);
		write(xml, 0, out);
		out.close();
	}

	/**
	 * Here tab is the nesting depth. An element's text starts on the current line and ends without
	 * a newline, because the parent writes the newline before each child. For example, a root with
	 * value "a" and one empty child "b" gives "<root>a", a newline, a tab and "<b/>", a newline,
	 * then "</root>".
	 */
	public void write(XMLEntity xml, final int tab, final Writer out) throws IOException {
		for (int i=0; i<tab; i++) {
			out.write("\t");
		}
		
		out.write("<" + decode(xml.getName()));
		
		if (xml.hasAttributes()) {
			for (XMLAttribute attribute : xml.getAttributes()) {
				out.write(" " + decode(attribute.getName()) + "=\"" + decode(attribute.getValue()) + "\"");
			}
		}
		
		// An element is self-closing when it has no children and an empty value, whether or not it
		// has attributes.
		if (!xml.hasChildren() && !xml.hasValue()) {
			out.write("/>");
		} else {
			out.write(">");
			if (xml.hasValue()) {
				out.write(decode(xml.getValue()));
			}
			if (xml.hasChildren()) {
				for (XMLEntity child : xml.getChildren()) {
					out.write(endl);
					write(child, tab+1, out);
				}
				// The closing tag goes on its own line at this element's indentation only when
				// children were written. Otherwise it follows the value on the same line.
				out.write(endl);
				for (int i=0; i<tab; i++) {
					out.write("\t");
				}
			}
			
			out.write("</" + decode(xml.getName()) + ">");
			
		}
		
	}

	public XMLEntity read(final InputStream in) throws IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// external entities and DTDs are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			XMLHandler handler = new XMLHandler();
			parser.parse(in, handler);

			return handler.getEntity();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
		}

		return null;
	}
	
	public XMLEntity read(final File file) throws IOException {
		InputStream in = new FileInputStream(file);
		return read(in);
	}
	
	public XMLEntity read(final String path) throws IOException {
		InputStream in = new FileInputStream(path);
		return read(in);
	}
	
	/**
	 * Private class for handling XML-data
	 */
	private class XMLHandler extends DefaultHandler {
		private XMLEntity entity;
		private Stack<XMLEntity> stack;
		private boolean text;

		public XMLHandler() {
			stack = new Stack<XMLEntity>();
		}
		
		public XMLEntity getEntity() {
			return entity;
		}

		@Override
		public void startElement(final String uri, final String local, final String name, final Attributes atts) {
			XMLEntity element = new XMLEntity(name);
			// Resetting the flag drops any whitespace-only chunks that come before the first
			// non-blank text of the new element.
			text = false;
			
			if (entity == null) {
				entity = element;
			} else {
				// The top of the stack is the innermost element that is still open, so it is the
				// parent.
				stack.peek().addChild(element);
			}
			stack.push(element);
			for (int i = 0; i < atts.getLength(); i++) {
				XMLAttribute attribute = new XMLAttribute(atts.getQName(i), atts.getValue(i));
				element.addAttribute(attribute);
			}
		}

		@Override
		public void characters(char[] c, final int start, final int length) throws SAXException {
			if (length > 0) {
				String value = new String(c, start, length);
				
				// Text can arrive in several chunks. Whitespace-only chunks are skipped until a
				// non-blank chunk has been seen in the current element, and after that every chunk
				// is appended. For example, the chunks "  ", "a", " ", "b" give the value "a b".
				if (!value.trim().isEmpty() || text) {
					String old = stack.peek().getValue();
					if (old != null && old.length() > 0) {
						value = old + value;
					}
					
					stack.peek().setValue(value);
					text = true;
				}
			}
		}

		@Override
		public void endElement(final String uri, final String local, final String name) throws SAXException {
			stack.pop();
			// Clearing the flag drops whitespace between the closing tag and the next tag. Later
			// non-blank text in the parent is still appended to the parent's existing value.
			text = false;
		}
	}
	
	/**
	 * Escapes the XML special characters of the given string.
	 */
	public static String decode(final String str) {
		// Each of the five characters is replaced by its predefined entity and every other
		// character is copied as it is, so "a<b" becomes "a&lt;b".
		final StringBuilder res = new StringBuilder();
		for (final char c : str.toCharArray()) {
			switch(c) {
			case '<':
				res.append("&lt;");
				break;
			case '>':
				res.append("&gt;");
				break;
			case '&':
				res.append("&amp;");
				break;
			case '\"':
				res.append("&quot;");
				break;
			case '\'':
				res.append("&apos;");
				break;
			default:
				res.append(c);
				break;
			}
		}
		return res.toString();
	}

}
