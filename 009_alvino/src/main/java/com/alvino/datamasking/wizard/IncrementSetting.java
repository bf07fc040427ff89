/*
 * Mutable pair of an int amount and a unit name, built and read back by IncrementEditor.
 */
package com.alvino.datamasking.wizard;

public class IncrementSetting {
	int amount;
	String unit;
	public IncrementSetting(int amount, String unit)
	{
		this.amount = amount;
		this.unit = unit;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
