/*
 * Holds a mutable pair of strings and gives it value semantics: equals and hashCode both combine
 * value and name, where a null field matches only another null. Ordering returns zero for equal
 * pairs and otherwise compares hash codes.
 */
package com.alvino.sentinel.versioncontrol;

public class NameValuePair implements Comparable {
	/**
	 * Copies both fields of the source through the setters, so the copy and the source share the
	 * same String references.
	 */
	public NameValuePair(NameValuePair source) {
		setName(source.getName());
		setValue(source.getValue());
	}

	public NameValuePair(String name, String value) {
		setName(name);
		setValue(value);
	}

	String name;
	String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NameValuePair other = (NameValuePair) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	/**
	 * Returns 0 for equal pairs, otherwise this hashCode() minus the other object's hashCode(), so
	 * the order follows hash values rather than the text of name or value.
	 */
	public int compareTo(Object obj) {
		boolean result = equals(obj);
		if (result) {
			return 0;
		}
		return hashCode() - obj.hashCode();
	}
}
