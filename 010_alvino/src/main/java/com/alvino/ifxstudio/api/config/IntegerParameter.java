package com.alvino.ifxstudio.api.config;

/**
 * A configuration parameter that defines an integer.
 *
 */
public class IntegerParameter extends AbstractParameter {
	int value;
	int defaultValue;

	/**
	 * Creates a new parmater.
	 *
	 * @param name  internal name of the parameter.
	 * @param label label used to displayed the parameter to a user.
	 * @param desc  description of the parameter.
	 * @param value default value of the parameter.
	 */
	public IntegerParameter(String name, String label, String desc, int value){
		super(name, label, desc);
		defaultValue = value;
		this.value = defaultValue;
	}	

	/**
	 * Creates a new parameter.
	 *
	 * @param descriptionHashID
	 * @param name              internal name of the parameter.
	 * @param label             label used to display to the user.
	 * @param value             default value.
	 */
	public IntegerParameter(int descriptionHashID, String name, String label, int value){
		super(descriptionHashID, name, label);
		defaultValue = value;
		this.value = defaultValue;
	}	

	public Object getValue(){
		return new Integer(value);
	}
	public int intValue(){
		return value;
	}
	public void setValue(Object param){
		if(param instanceof Integer){
			value = ((Integer)param).intValue();
		}
		else {
			try {
				value = Integer.parseInt(param.toString());
			}
			catch(NumberFormatException nfe){
				value = defaultValue;
			}
		}
		fireStateChange();
	}
	public void setValue(int i){
		value = i;
		fireStateChange();
	}

	public Object defaultValue(){
		return new Integer(defaultValue);
	}

	public String defaultValueAsString(){
		return String.valueOf(defaultValue);
	}

	public String convertToString(){
		return String.valueOf(value);
	}
}
