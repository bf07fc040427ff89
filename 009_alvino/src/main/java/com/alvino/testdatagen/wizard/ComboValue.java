/*
 * Mutable holder pairing an int with a String label, produced and consumed by ComboSpinEditor's
 * getValue and setValue.
 */
package com.alvino.testdatagen.wizard;

public class ComboValue {

	int number;
	String label;
	
	public ComboValue(int number, String label){
		
		this.number = number;
		this.label = label;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
}
