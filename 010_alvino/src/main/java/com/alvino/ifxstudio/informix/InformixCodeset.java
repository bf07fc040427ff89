/*
 * Describes an Informix code set by name, description, number and an optional Java charset name,
 * which the three-argument constructor leaves null; instances print and sort by description.
 */
package com.alvino.ifxstudio.informix;

public class InformixCodeset implements Comparable {
	private String name;
	private String description;
	private int codeSetNumber;
	private String javaCodeSet;
	
    public InformixCodeset(String name, String descr, int codeSetNumber, String codeset) {
    	this.name = name;
    	description = descr;
    	this.codeSetNumber = codeSetNumber;
    	javaCodeSet = codeset;
    }
    
    public InformixCodeset(String name, String descr, int codeSetNumber) {
    	this.name = name;
    	description = descr;
    	this.codeSetNumber = codeSetNumber;
    	javaCodeSet = null;
    }
    
    // accessors
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getCodeSetNumber() { return codeSetNumber; }
    public String getJavaCodeSet() { return javaCodeSet; }
       
    public String toString() { return description; }

	/**
	 * Compares descriptions ignoring case, with a null description treated as empty, so null and
	 * "" tie, and a null or non-codeset argument ranks below this object. Example: "latin" against
	 * "Latin" gives 0.
	 */
	public int compareTo(Object o) {
    	if (o == null || !(o instanceof InformixCodeset))
    		return +1;	// assume "this" > "that"
		String thisDescription = this.description;
		if (thisDescription == null)
	   		thisDescription = "";
    	String thatDescription = ((InformixCodeset)o).description;
    	if (thatDescription == null)
	   		thatDescription = "";
		return (thisDescription.compareToIgnoreCase(thatDescription));
	}    
}
