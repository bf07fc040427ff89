/*
 * Feature2 subtype that can be built from a bare name and shows a fixed label in place of an empty
 * name. It reads only name, text and priority from XML, and its toString shows only the name.
 */
package app.config.features;

import com.cyvevel.xml.AxmlNode;

public class NamedFeature extends Feature2 {
public static final String NAME_KEY = "";
public static final String TEXT_KEY = "";

public NamedFeature(final String name) {
	this.name = name;
}

public NamedFeature() {
}

/**
 * A null name and an empty name both give the fixed label.
 */
public String getDisplayName() {
	return (this.name == null || this.name.length() == 0) ? xorDecode2("") : this.name;
}

/**
 * Unlike Feature2.loadXML, code and value are not read and keep their previous contents.
 */
public void loadXML(final AxmlNode axmlNode) {
	this.name = axmlNode.getAttribute(xorDecode2(""));
	final AxmlNode subNode = axmlNode.getSubNode(xorDecode2(""));
	if (subNode != null) {
		this.text = subNode.getText();
	}
	this.priority = axmlNode.getAttributeInt(xorDecode2(""));
}

public String toString() {
	return this.getName();
}

// Reverses the per-character XOR applied to the string literals.
private static String xorDecode2(String s) {
    final char[] charArray = s.toCharArray();
    final int length = charArray.length;
    int index = 0;
    while (index < length) {
        // Five keys used in rotation by index modulo 5.
        final int key = (index % 5 == 0 ? 83 : index % 5 == 1 ? 47 : index % 5 == 2 ? 52 : index % 5 == 3 ? 124 : 56);
        charArray[index] = (char) (charArray[index] ^ key);
        ++index;
    }
    return new String(charArray);
}
}
