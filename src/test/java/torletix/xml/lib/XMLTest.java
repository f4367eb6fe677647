/*
 * Tests a write and read round trip: writeLibrary builds a library tree with escaped text, an
 * empty element and a nested element, and writes it to a per-test temporary file. One test checks
 * the exact file text, one reads the same file back, and one feeds mismatched tags and expects
 * null.
 */
package torletix.xml.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class XMLTest {
	/**
	 * Holds all five characters the writer escapes, so one value checks each entity.
	 */
	private static final String VALUE = "A <b> & \"c\" 'd'";

	@TempDir
	Path dir;

	private String writeLibrary() throws IOException {
		XMLEntity library = new XMLEntity("library");
		library.addAttribute("owner", "<&>\"'");
		library.addChild("book", VALUE);
		library.addChild("empty");
		XMLEntity note = new XMLEntity("note");
		note.addChild("inner", "z");
		library.addChild(note);
		String path = dir.resolve("library.xml").toString();
		new XML().write(library, path);
		return path;
	}

	@Test
	public void writesIndentedEscapedFile() throws IOException {
		// Lines join with XML.endl and the expected text ends at the root's closing tag, with no
		// final separator.
		String n = XML.endl;
		String expected = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + n
				+ "<library owner=\"&lt;&amp;&gt;&quot;&apos;\">" + n
				+ "\t<book>A &lt;b&gt; &amp; &quot;c&quot; &apos;d&apos;</book>" + n
				+ "\t<empty/>" + n
				+ "\t<note>" + n
				+ "\t\t<inner>z</inner>" + n
				+ "\t</note>" + n
				+ "</library>";
		assertEquals(expected, Files.readString(Path.of(writeLibrary()), StandardCharsets.UTF_8));
	}

	@Test
	public void readsWrittenFileBack() throws IOException {
		XMLEntity library = new XML().read(writeLibrary());
		assertEquals("library", library.getName());
		assertEquals("<&>\"'", library.getAttribute("owner").getValue());
		assertNull(library.getAttribute("missing"));
		assertEquals(VALUE, library.getChild("book").getValue());
		// A self-closing element reads back with an empty value and no children.
		assertEquals("", library.getChild("empty").getValue());
		assertEquals(0, library.getChild("empty").getChildren().length);
		assertEquals("z", library.getChild("note").getChild("inner").getValue());
		// Indentation around child elements is not kept as the parent's value.
		assertEquals("", library.getChild("note").getValue());
		assertNull(library.getChild("missing"));
	}

	@Test
	public void notWellFormedGivesNull() throws IOException {
		// Element b is never closed, so the closing tag for a does not match.
		assertNull(new XML().read(new ByteArrayInputStream("<a><b></a>".getBytes(StandardCharsets.UTF_8))));
	}
}
