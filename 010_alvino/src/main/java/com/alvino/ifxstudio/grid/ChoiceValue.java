/*
 * Mutable holder for one int, created through ofValue; the three constants name expected values,
 * but setValue accepts any int.
 */
package com.alvino.ifxstudio.grid;

public class ChoiceValue {
	
	public static final int OPTION_ONE = 1;
	public static final int OPTION_TWO = 2;
	public static final int OPTION_THREE = 3;
	
	private int value;

	public int getValue()
	{
		return value;
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}
	
	public static ChoiceValue ofValue(int value)
	{
		ChoiceValue choice = new ChoiceValue();
		choice.setValue(value);
		
		return choice;
	}
}
