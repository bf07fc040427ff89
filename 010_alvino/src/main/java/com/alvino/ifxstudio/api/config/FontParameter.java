package com.alvino.ifxstudio.api.config;

/**
 * A configuration parameter which defines a font.
 *
 * @see FontDef
 */
public class FontParameter extends AbstractParameter {
	FontDef value;
	FontDef defaultValue;
	FontDef actualFontDef = new FontDef(defaultFamily, 14);
	private static String defaultFamily = decode("");

	/**
	 * XORs each character of the given string with a rotating five-value key.
	 */
	private static String decode(String str){
		char[] chars = str.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0: key = 121; break;
				case 1: key = 119; break;
				case 2: key = 40; break;
				case 3: key = 15; break;
				default: key = 22; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a new instance with a default value.
	 *
	 * @param name  internal name of the parameter.
	 * @param label label for the parameter (to be displayed to a user)
	 * @param desc  description of the parameter.
	 * @param value a default value for the parameter.
	 */
	public FontParameter(String name, String label, String desc, FontDef value){
		super(name, label, desc);
		defaultValue = value;
		this.value = defaultValue;
	}	

	/**
	 * Creates a new instance with a default value but using a hash id to fetch a description.
	 *
	 * @param descriptionHashID
	 * @param name              internal name of the parameter.
	 * @param label             label of the paramter to be displayed to the user.
	 * @param value             default value.
	 */
	public FontParameter(int descriptionHashID, String name, String label, FontDef value){
		super(descriptionHashID, name, label);
		defaultValue = value;
		this.value = defaultValue;
	}	

	public Object getValue(){
		return value;
	}

	/**
	 * Returns the actual value of the font.
	 *
	 * @return FontDef containing actual values of the font
	 */	
	public Object getActualValue(){
		return actualFontDef;
	}


	/**
	 * Returns associated font def value.  Automatically 
	 * applies the min size of 14.
	 *
	 * @return FontDef for the parameter
	 */
	public FontDef fontDefValue(){
		if(value.getSize() < 14) value.setSize(14);
		return value;
	}


	public void setValue(Object param){
		if(param instanceof FontDef){
			value = (FontDef)param;
			actualFontDef = value;
		}
		else {
			try {
				value = FontDef.fromString(param.toString());
				actualFontDef = value;
			}
			catch(Exception e){
				value = defaultValue;
			}
		}
		fireStateChange();
	}
	public void setValue(FontDef def){
		value = def;
		actualFontDef = value;
		fireStateChange();
	}

	public Object defaultValue(){
		return defaultValue;
	}

	public String defaultValueAsString(){
		return defaultValue.toString();
	}

	public String convertToString(){
		return value.toString();
	}
}
