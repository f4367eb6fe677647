/*
 * Name and value pair for one element attribute; the constructor sets both and no setter changes
 * them.
 */
package torletix.xml.lib;

public class XMLAttribute {
	private String name;
	private String value;
	
	public XMLAttribute(final String name, final String value) {
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public String getValue() {
		return value;
	}
}
