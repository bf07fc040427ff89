package com.alvino.ifxstudio.api.config;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * A configuration which defines a geometry object based on java.awt.Rectangle. 
 */
public class GeometryParameter extends AbstractParameter {
	Rectangle value;
	Rectangle defaultValue;
	private static String[] strings = new String[] {
		decode(""),
		decode("")};

	/**
	 * XORs each character of the given string with a rotating five-value key.
	 */
	private static String decode(String str){
		char[] chars = str.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0: key = 115; break;
				case 1: key = 6; break;
				case 2: key = 61; break;
				case 3: key = 64; break;
				default: key = 46; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a new paramter.
	 *
	 * @param name internal name of the parameter
	 * @param label label of the parameter that is displayed to the user.
     * @param desc description of the parameter
	 * @param value default value of the parameter
	 */
	public GeometryParameter(String name, String label, String desc, Rectangle value){
		super(name, label, desc);
		defaultValue = value;
		this.value = defaultValue;
	}


	/**
	 * Creates a new parameter.
	 * @param descriptionHashID hash id used to fetch description of the paramter.
	 * @param name internal name of the parameter.
	 * @param label label that is displayed to the user.
	 * @param value default value.
	 */
	public GeometryParameter(int descriptionHashID, String name, String label, Rectangle value){
		super(descriptionHashID, name, label);		
		defaultValue = value;
		this.value = defaultValue;
	}

	public Object getValue(){
		return value;
	}

	/**
	 * Returns the rectangle for this parameter.
	 *
	 * @return value of the parameter.
	 */
	public Rectangle getBounds(){
		return value;
	}
	
	/**
	 * Returns the location of the Geometry parameter.
	 *
	 * @return location of the Geometry parameter.
	 */
	public Point getLocation(){
		return value != null ? value.getLocation() : null;
	}
	
	/**
	 * Returns the size of the Geometry parameter.
	 *
	 * @return size of the Geometry parameter.
	 */
	public Dimension getSize(){
		return value != null ? value.getSize() : null;
	}

	/**
	 * Sets the value of the paramter.  Value maybe a Rectangle, a string or a null.
	 *
	 * @param o value to apply.
	 */
	public void setValue(Object o){
		if(o instanceof Rectangle){
			try {
				value = new Rectangle((Rectangle)o);
			}
			catch(Exception e){
				value = null;
			}			
		}
		else if(o == null){
			value = null;
		}
		else {
			// Assume a string.
			try {
				String tmp = o.toString();
				StringTokenizer strTok = new StringTokenizer(tmp, strings[1]);
				if(strTok.countTokens() != 4) throw new Exception(strings[0] + tmp);
				
				int w = Integer.parseInt(strTok.nextToken());
				int h = Integer.parseInt(strTok.nextToken());
				int x = Integer.parseInt(strTok.nextToken());
				int y = Integer.parseInt(strTok.nextToken());
				value = new Rectangle(x,y,w,h);
			}
			catch(Exception e){
				value = defaultValue;
			}			
		}
		fireStateChange();
	}

	public Object defaultValue(){
		if(defaultValue == null) return null;
		return new Rectangle(defaultValue);
	}

	public boolean isUseable(){
		if(value == null) return false;
		if(value.width == -1 || value.height == -1 || value.x == -1 || value.y == -1) return false;
		return true;
	}

	public String defaultValueAsString(){
		if(defaultValue == null) return null;
		StringBuffer buf = new StringBuffer();
		buf.append(String.valueOf(defaultValue.width));
		buf.append("");
		buf.append(String.valueOf(defaultValue.height));
		buf.append("");
		buf.append(String.valueOf(defaultValue.x));
		buf.append("");
		buf.append(String.valueOf(defaultValue.y));
		return buf.toString();
	}


	public String convertToString(){
		if(value == null) return null;
		StringBuffer buf = new StringBuffer();
		buf.append(String.valueOf(value.width));
		buf.append("");
		buf.append(String.valueOf(value.height));
		buf.append("");
		buf.append(String.valueOf(value.x));
		buf.append("");
		buf.append(String.valueOf(value.y));
		return buf.toString();
	}
}
