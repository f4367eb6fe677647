/*
 * A tree node holding a name, a text value, child nodes and attributes, used both to build
 * documents for XML.write and as the result of XML.read. Children and attributes keep their
 * insertion order and may repeat a name, and lookups by name return the first match or null. The
 * one-argument constructor sets the value to an empty string, which hasValue treats as having no
 * value.
 */
package torletix.xml.lib;

import java.util.ArrayList;

public class XMLEntity {
	private String name;
	private String value;
	private ArrayList<XMLEntity> children;
	private ArrayList<XMLAttribute> attributes;
	
	public XMLEntity(final String name) {
		setName(name);
		setValue("");
		children = new ArrayList<XMLEntity>();
		attributes = new ArrayList<XMLAttribute>();
	}
	
	public XMLEntity(final String name, final String value) {
		setName(name);
		setValue(value);
		children = new ArrayList<XMLEntity>();
		attributes = new ArrayList<XMLAttribute>();
	}
	
	public void addAttribute(final XMLAttribute attribute) {
		attributes.add(attribute);
	}
	
	public void addAttribute(final String name, final String value) {
		XMLAttribute attribute = new XMLAttribute(name, value);
		addAttribute(attribute);
	}
	
	public XMLAttribute getAttribute(final String name) {
		for (XMLAttribute attribute : attributes) {
			if (attribute.getName().equals(name)) {
				return attribute;
			}
		}
		return null;
	}
	
	/**
	 * Each call returns a new array, so changing the array leaves the entity's list unchanged, but
	 * the attribute objects themselves are shared.
	 */
	public XMLAttribute[] getAttributes() {
		XMLAttribute[] res = new XMLAttribute[attributes.size()];
		for (int i=0; i<attributes.size(); i++) {
			res[i] = attributes.get(i);
		}
		return res;
	}
	
	public void addChild(final XMLEntity entity) {
		children.add(entity);
	}
	
	public void addChild(final String name) {
		// The child gets an empty value, so it is written self-closing unless children are added
		// to it later.
		addChild(name, "");
	}
	
	public void addChild(final String name, final String value) {
		XMLEntity child = new XMLEntity(name, value);
		addChild(child);
	}
	
	public XMLEntity getChild(final String name) {
		for (XMLEntity child : children) {
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}
	
	public XMLEntity[] getChildren() {
		XMLEntity[] res = new XMLEntity[children.size()];
		for (int i=0; i<children.size(); i++) {
			res[i] = children.get(i);
		}
		return res;
	}
	
	public boolean hasChildren() {
		if (children.size() > 0) return true;
		return false;
	}
	
	public boolean hasValue() {
		// This calls length on the stored value, so a null passed to setValue or to the
		// constructor makes this method throw NullPointerException.
		if (getValue().length()>0) return true;
		return false;
	}
	
	public boolean hasAttributes() {
		// A copy of the array is built here only to count the attributes.
		if (getAttributes().length > 0) return true;
		return false;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setValue(final String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
