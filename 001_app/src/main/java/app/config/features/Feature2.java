/*
 * Feature record that loads its name, text, code, value and priority from an AxmlNode and takes
 * its kind from setKind. Equality is by name. matchesKind and matchesRule pass their checks on to
 * that kind.
 */
package app.config.features;

import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

public class Feature2 implements Exemelable {
public static final String TAG = "";
String name;
String text;
ToggleFeature kind;
int code;
int priority;
String value;

/**
 * The arguments are not stored, so all fields keep their defaults until the setters or loadXML
 * run.
 */
public Feature2(int priority, String name, String text, ToggleFeature kind) {

}

public Feature2() {
}

public String getName() {
	return this.name;
}

public String getText() {
	return this.text;
}

public String getValue() {
	return this.value;
}

public void setValue(final String value) {
	this.value = value;
}

public void setKind(final ToggleFeature kind) {
	this.kind = kind;
}

public void setPriority(final int priority) {
	this.priority = priority;
}

public int getPriority() {
	return this.priority;
}

/**
 * kind must be set first, through setKind, before this method or matchesRule is called.
 */
public boolean matchesKind(final ToggleFeature toggleFeature) {
	return this.kind.equals(toggleFeature);
}

public boolean matchesRule(final XmlFeature xmlFeature) {
	return this.kind.containsParameter(xmlFeature);
}

/**
 * Two Feature2 objects are equal when their names are equal, whatever their text or priority; any
 * other type falls back to identity comparison in Object.equals.
 */
public boolean equals(final Object o) {
	return (o instanceof Feature2) ? this.name.equals(((Feature2) o).name)
			: super.equals(o);
}

public AxmlNode createXML(final AxmlNode axmlNode) {
	return null;
}

/**
 * Missing integer attributes are left to AxmlNode.getAttributeInt; a missing text subnode keeps
 * the text already held.
 */
public void loadXML(final AxmlNode axmlNode) {
	this.name = axmlNode.getAttribute(xorDecode(""));
	final AxmlNode subNode = axmlNode.getSubNode(xorDecode(""));
	if (subNode != null) {
		this.text = subNode.getText();
	}
	this.code = axmlNode.getAttributeInt(xorDecode(""));
	this.value = axmlNode.getAttribute(xorDecode(""));
	this.priority = axmlNode.getAttributeInt(xorDecode(""));
}

public String toString() {
    // Joins name and text with a fixed separator; a null text appears as null.
    return new StringBuffer().append(this.getName()).append(xorDecode("")).append(this.getText()).toString();
}

// Reverses the per-character XOR applied to the string literals.
private static String xorDecode(String s) {
    final char[] charArray = s.toCharArray();
    final int length = charArray.length;
    int index = 0;
    while (index < length) {
        final int key = (index % 5 == 0 ? 8 : index % 5 == 1 ? 22 : index % 5 == 2 ? 35 : index % 5 == 3 ? 120 : 65);
        charArray[index] = (char) (charArray[index] ^ key);
        ++index;
    }
    return new String(charArray);
}
}
