package com.alvino.sentinel.informix.dbobjects;

/**
 * Holds one Informix codeset, displayed and ordered by its description rather than by name or
 * number.
 */
public class InformixCodeset implements Comparable {
	private String name;
	private String description;
	private int codeSetNumber;
	private String javaCodeSet;
	public static boolean flipped=false;
	public InformixCodeset(String name, String description, int codeSetNumber,
			String javaCodeSet) {
		this.name = name;
		this.description = description;
		this.codeSetNumber = codeSetNumber;
		this.javaCodeSet = javaCodeSet;
	}

	public InformixCodeset(String name, String description, int codeSetNumber) {
		this.name = name;
		this.description = description;
		this.codeSetNumber = codeSetNumber;
		// Without a Java equivalent, callers receive null from getJavaCodeSet and must handle it.
		this.javaCodeSet = null;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getCodeSetNumber() {
		return codeSetNumber;
	}

	public String getJavaCodeSet() {
		return javaCodeSet;
	}

	@Override
	public String toString() {
		// May return null when the codeset was built without a description.
		return description;
	}

	/*
	 * Compares this object with the specified object for order by description,
	 * ignoring case. Returns a negative integer, zero, or a positive integer as
	 * this object is less than, equal to, or greater than the specified object.
	 * 
	 * @param o the Object to be compared.
	 * 
	 * @return a negative integer, zero, or a positive integer as this object
	 * is less than, equal to, or greater than the specified object.
	 */
	public int compareTo(Object o) {
		/*
		 * If the specified object is <tt>null</tt>, this instance is
		 * considered greater.
		 */
		if (o == null)
			return 1;
		/* If the specified object is the wrong object type... */
		else if (!(o instanceof InformixCodeset))
			return 1;

		/* A missing description compares as an empty string. */
		String ownDescription = description == null ? "" : description;
		String otherDescription = ((InformixCodeset) o).description;
		if (otherDescription == null)
			otherDescription = "";
		// Descriptions differing only in case compare as zero, so sorted sets keep just one of
		// them.
		return ownDescription.compareToIgnoreCase(otherDescription);
	}
}
