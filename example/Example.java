/*
 * Reads the file named by args[0], exits with status 1 if read gives null, appends a copy child
 * naming the source, writes the tree to args[1] and reports the child count.
 */
import java.io.IOException;

import torletix.xml.lib.XML;
import torletix.xml.lib.XMLEntity;

public class Example {
	public static void main(final String[] args) throws IOException {
		XML xml = new XML();
		XMLEntity root = xml.read(args[0]);
		if (root == null) {
			System.out.println(args[0] + " is not well-formed XML");
			System.exit(1);
		}
		XMLEntity copy = new XMLEntity("copy");
		copy.addAttribute("from", args[0]);
		root.addChild(copy);
		xml.write(root, args[1]);
		System.out.println(root.getName() + ": " + root.getChildren().length + " children");
	}
}
